/*
 * CoreDelegate.replayStop checks for play, and synthStop checks for syn.
 */
package com.lanvatia.cube;

/**
 * 作业类型：评分、合成、回放
 */
public enum AssignType {
	score, syn, play
}
