package com.welvobex.core;

import com.welvobex.ElytraMaceClient;
import com.welvobex.config.ConfigManager;
import com.welvobex.config.ModConfig;

import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_238;
import net.minecraft.class_2828;
import net.minecraft.class_310;
import net.minecraft.class_746;

/** Mace smash: sends stepped position packets up and back down to build fall height before the hit. */
public final class MaceSmash {
    private static final double STEP=9.0D;
    private static final SmashSetbackGuard SETBACK=new SmashSetbackGuard();
    private static final double GROUND_GAP=0.2D;
    private static boolean resetPending;
    private MaceSmash(){}

    public static void onAttack(class_1297 target){ModConfig cfg=ConfigManager.get();if(!ElytraMaceClient.isEnabled()||!cfg.smashSpoof||cfg.smashFall<=0){reset();return;}
        if(resetPending)return;
        if(target instanceof class_1309 living&&living.method_6039())return;
        class_310 mc=class_310.method_1551();if(!InventoryHelper.canAct(mc)||!mc.field_1724.method_5805()||mc.field_1755!=null)return;class_746 player=mc.field_1724;
        if(!ItemMatchers.MACE.test(player.method_6047()))return;if(player.method_6128())return;
        double x=player.method_23317(),y=player.method_23318(),z=player.method_23321();int requested=Math.clamp(cfg.smashFall,0,255);double fall=Math.min(requested,ceilingClearance(mc,player,requested));if(fall<=1.2D)return;double top=y+fall,bottom=y+GROUND_GAP;
        // Setback tracking is only armed on remote servers; in singleplayer it is cleared.
        if(mc.method_1576()==null)SETBACK.arm(player,x,y,z,fall,STEP,System.nanoTime());else SETBACK.clear();
        // Climb to the top in STEP-sized packets, then descend to just above the start height.
        send(player,x,y,z,false);for(double stepY=y;stepY<top;){stepY=Math.min(top,stepY+STEP);send(player,x,stepY,z,false);}
        for(double descendY=top;descendY>bottom;){descendY=Math.max(bottom,descendY-STEP);send(player,x,descendY,z,false);}
        resetPending=true;
}
    public static void tick(class_310 mc){ModConfig cfg=ConfigManager.get();if(!ElytraMaceClient.isEnabled()||!cfg.smashSpoof||!InventoryHelper.canAct(mc)||!mc.field_1724.method_5805()||mc.field_1755!=null){reset();return;}if(!resetPending)return;resetPending=false;class_746 player=mc.field_1724;send(player,player.method_23317(),player.method_23318(),player.method_23321(),player.method_24828());}
    public static void reset(){resetPending=false;SETBACK.clear();}
    /** On a server teleport that looks like a smash setback, disables the feature and suggests a height. */
    public static void onServerTeleport(class_310 mc){int suggestion=mc.field_1724!=null&&mc.method_1576()==null&&ConfigManager.get().smashSpoof?SETBACK.suggestedHeight(mc.field_1724,mc.field_1724.method_23317(),mc.field_1724.method_23318(),mc.field_1724.method_23321(),System.nanoTime()):-1;reset();if(suggestion>=0){ConfigManager.get().smashSpoof=false;ConfigManager.save();Messenger.actionBar(Lang.s("§eMace One-Shot: откат. Попробуй "+suggestion+" бл. и включи снова.","§eMace One-Shot: setback. Try "+suggestion+" blocks and enable again."));}}
    private static void send(class_746 player,double x,double y,double z,boolean onGround){player.field_3944.method_52787(new class_2828.class_2829(x,y,z,onGround,false));}
    /** Returns how far we can safely raise before the hitbox touches a block. */
    private static double ceilingClearance(class_310 mc,class_746 player,double max){if(mc.field_1687==null)return max;class_238 box=player.method_5829();double clear=0;for(double dy=0.5;dy<=max;dy+=0.5)if(mc.field_1687.method_18026(box.method_989(0,dy,0)))clear=dy;else break;return clear;}
}
