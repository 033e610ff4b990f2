package com.welvobex.core;

import java.util.Collection;
import java.util.Set;
import java.util.UUID;

/** Follows one thrown projectile by its UUID. */
final class ObservedThrowRequest {
    private final Object player,world;private final int slot,startAge,maxTicks;private final long deadline;private final Set<UUID> old;private UUID projectile;private int removedAt=-1,teleportAt=-1;private boolean finished;
    ObservedThrowRequest(Object player,Object world,int slot,int age,long now,int maxTicks,Set<UUID> old){this.player=player;this.world=world;this.slot=slot;startAge=age;this.maxTicks=maxTicks;deadline=now+maxTicks*50_000_000L+1_000_000_000L;this.old=Set.copyOf(old);}
    boolean validate(Object player,Object world,int slot,int age,long now,boolean allowed){if(finished||this.player!=player||this.world!=world||this.slot!=slot||!allowed||age<startAge||age-startAge>maxTicks||now>=deadline||projectile==null&&age-startAge>12||removedAt>=0&&age-removedAt>6)finished=true;return!finished;}
    /** Returns the tracked UUID while it is present; null once it was removed or the request finished. */
    UUID observe(Collection<UUID> ids,int age){if(finished)return null;if(projectile!=null){if(!ids.contains(projectile)&&removedAt<0)removedAt=age;else if(ids.contains(projectile)&&removedAt>=0)finished=true;return removedAt<0&&!finished?projectile:null;}for(UUID id:ids){if(old.contains(id))continue;if(projectile!=null&&!projectile.equals(id)){finished=true;return null;}projectile=id;}return projectile;}
    void teleport(int age,boolean nearProjectile){if(!finished&&projectile!=null&&nearProjectile&&age>=startAge&&age-startAge<=maxTicks)teleportAt=age;}
    boolean ready(int age,int minimumTicks){return!finished&&projectile!=null&&removedAt<0&&age-startAge>=minimumTicks&&age-startAge<=maxTicks;}
    boolean boostReady(int age,boolean onGround){return!finished&&projectile!=null&&removedAt>=0&&teleportAt>=0&&onGround&&age>=teleportAt&&age-teleportAt<=6&&age-startAge<=maxTicks;}
    boolean consume(){if(finished||projectile==null)return false;finished=true;return true;}boolean removed(){return removedAt>=0;}boolean finished(){return finished;}
}
