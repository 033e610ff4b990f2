package com.welvobex.core;

import java.util.ArrayList;

import net.minecraft.class_1268;
import net.minecraft.class_2535;
import net.minecraft.class_2596;
import net.minecraft.class_2886;
import net.minecraft.class_310;
import net.minecraft.class_634;

/**
 * Groups consecutive client packets into one connection batch, so they go
 * out in a single write.
 */
public final class ClientActionBatch {
    private static final ThreadLocal<State> ACTIVE = new ThreadLocal<>();

    private ClientActionBatch() {}

    public static Scope begin(class_310 client) {
        if (!client.method_18854()
                || client.field_1687 == null
                || client.field_1724 == null
                || client.method_1562() == null) {
            return new Scope(null, false);
        }
        State state = ACTIVE.get();
        if (state != null) return new Scope(state, false);
        state = new State(client, client.method_1562(),
                client.field_1687, client.field_1724);
        ACTIVE.set(state);
        return new Scope(state, true);
    }

    public static boolean capture(class_2596<?> packet) {
        State state = ACTIVE.get();
        if (state == null) return false;
        // Hard-bound the batch: on overflow, flush the existing prefix and let
        // the current packet pass.
        if (state.packets.size() >= 32) {
            finish(state);
            return false;
        }
        state.packets.add(packet);
        return true;
    }

    public static void flushOutstanding() {
        State state = ACTIVE.get();
        if (state != null) finish(state);
    }

    private static void finish(State state) {
        if (ACTIVE.get() != state) return;
        ACTIVE.remove();
        try {
            if (state.client.field_1687 != state.world
                    || state.client.field_1724 != state.player
                    || state.client.method_1562() != state.handler
                    || !state.handler.method_48296().method_10758()) return;
            class_2535 connection = state.handler.method_48296();
            try {
                for (class_2596<?> packet : state.packets) {
                    connection.method_52906(packet, null, false);
                }
            } finally {
                connection.method_52915();
            }
        } finally {
            state.packets.clear();
        }
    }

    private record State(class_310 client, class_634 handler,
            Object world, Object player, ArrayList<class_2596<?>> packets) {
        State(class_310 client, class_634 handler,
                Object world, Object player) {
            this(client, handler, world, player, new ArrayList<>());
        }
    }

    public static final class Scope implements AutoCloseable {
        private final State state;
        private final boolean owner;
        private boolean closed;

        private Scope(State state, boolean owner) {
            this.state = state;
            this.owner = owner;
        }

        public boolean hasItemUse(class_1268 hand) {
            return !closed && state != null
                    && ACTIVE.get() == state
                    && state.packets.stream().anyMatch(packet ->
                    packet instanceof class_2886 item
                            && item.method_12551() == hand);
        }

        @Override
        public void close() {
            if (closed) return;
            closed = true;
            if (owner && state != null) finish(state);
        }
    }
}
