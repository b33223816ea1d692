/*
 * Makes three RealmsClient calls into no-ops by cancelling them on entry: getNotifications,
 * authorize and ping. With remap = false the method names are matched exactly as written. The
 * notifications call is cancelled without a value being set, so it returns null.
 */
package sos.gvop.uo.mixin;

import com.mojang.realmsclient.client.RealmsClient;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(value = RealmsClient.class, remap = false)
public class RealmsClientMixin {
    @Inject(method = "getNotifications", at = @At("HEAD"), cancellable = true)
    private void disableRealmsNotifications(CallbackInfoReturnable<?> cir) {
        cir.cancel();
    }

    @Inject(method = "authorize", at = @At("HEAD"), cancellable = true)
    private void disableRealmsAuth(CallbackInfo ci) {
        ci.cancel();
    }

    @Inject(method = "ping", at = @At("HEAD"), cancellable = true)
    private void disableRealmsPing(CallbackInfo ci) {
        ci.cancel();
    }
}
