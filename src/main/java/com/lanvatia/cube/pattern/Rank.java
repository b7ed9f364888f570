/*
 * rank() returns the number each constant was built with, 4 or 100.
 */
package com.lanvatia.cube.pattern;

/**
 * 评分分制
 */
public enum Rank {
	rank4(4), rank100(100);

	private int rank;

	private Rank(int rank) {
		this.rank = rank;
	}

	public int rank() {
		return rank;
	}
}
