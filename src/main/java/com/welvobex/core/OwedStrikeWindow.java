package com.welvobex.core;

/** Pure finite state decider; no Minecraft calls are hidden inside it. */
final class OwedStrikeWindow {
    enum Decision{WAIT,ATTACK,FINISH}
    static Decision decide(long age,long started,long now,long deadline,boolean sent,boolean owned,boolean falling,boolean reachable,boolean ready){if(sent||!owned||!falling||age<started||age>started+4L||now>=deadline)return Decision.FINISH;if(age==started||!reachable||!ready)return Decision.WAIT;return Decision.ATTACK;}
}
