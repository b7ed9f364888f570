/*
 * RecordTask and SynthTask create one instance per aiengineStart. Every native result is wrapped
 * in a JsonMessage bound to that assignment and offered with a 1000 ms timeout.
 */
package com.lanvatia.core;

import com.lanvatia.AIEngineProxy;
import com.lanvatia.cube.Assignment;
import com.lanvatia.cube.output.JsonMessage;

import java.util.concurrent.TimeUnit;

/**
 * Hands each engine message to the assignment it belongs to.
 */
class EngineCallback implements AIEngineProxy.Callback {
    final Assignment assignment;

    EngineCallback(Assignment assignment) {
        this.assignment = assignment;
    }

    @Override
    public void onResult(byte[] id, byte[] data, int size) {
        assignment.offerMessage(new JsonMessage(id, data, size, assignment), 1000, TimeUnit.MILLISECONDS);
    }
}
