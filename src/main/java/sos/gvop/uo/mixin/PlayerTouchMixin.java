/*
 * With disableEntityCollisions on, Player.touch is cancelled for every entity except experience
 * orbs and item entities. touch therefore still reaches those two types but skips all others. With
 * the option off, touch runs unchanged.
 */
package sos.gvop.uo.mixin;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.ExperienceOrb;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import sos.gvop.uo.UO;
import sos.gvop.uo.UOConfig;

@Mixin(Player.class)
public class PlayerTouchMixin {
    @Inject(method = "touch", at = @At("HEAD"), cancellable = true)
    private void uo$onTouch(Entity entity, CallbackInfo ci) {
        if (!UO.getBoolean(UOConfig.disableEntityCollisions)) return;
        if (entity instanceof ExperienceOrb || entity instanceof ItemEntity) return;
        ci.cancel();
    }
}
