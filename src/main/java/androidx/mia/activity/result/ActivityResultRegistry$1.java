/*
 * A lifecycle observer that ties one registry key's callback and contract to a lifecycle owner,
 * using the registry's shared maps mKeyToCallback, mParsedPendingResults and mPendingResults. On
 * start it maps the key to its callback and contract, then hands over any result stored for the
 * key, first an already parsed one and then a raw ActivityResult run through the contract. On stop
 * only that mapping is dropped, and on destroy the whole key is unregistered.
 */
package androidx.mia.activity.result;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.mia.activity.result.contract.ActivityResultContract;

class ActivityResultRegistry$1 implements LifecycleEventObserver {
    public final ActivityResultRegistry registry;
    public final ActivityResultCallback callback;
    public final ActivityResultContract contract;
    public final String key;

    public ActivityResultRegistry$1(ActivityResultRegistry registry, String key, ActivityResultCallback callback, ActivityResultContract contract) {
        this.registry = registry;
        this.key = key;
        this.callback = callback;
        this.contract = contract;
    }

    @Override
    public final void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        Object value;
        if (Lifecycle.Event.ON_START.equals(event)) {
            this.registry.mKeyToCallback
                    .put(this.key, new ActivityResultRegistry.CallbackAndContract<>(this.contract, this.callback));
            // containsKey is used instead of a null check, so a stored null value is still removed
            // and delivered as null.
            if (this.registry.mParsedPendingResults.containsKey(this.key)) {
                value = this.registry.mParsedPendingResults.get(this.key);
                // Each stored result is removed from its map before the callback runs, so it is
                // delivered once.
                this.registry.mParsedPendingResults.remove(this.key);
                this.callback.onActivityResult(value);
            }
            ActivityResult pendingResult = (ActivityResult) this.registry.mPendingResults.getParcelable(this.key);
            if (pendingResult != null) {
                this.registry.mPendingResults.remove(this.key);
                // The raw result's code and data go through the contract to produce the callback's
                // typed value.
                this.callback.onActivityResult(this.contract.parseResult(pendingResult.mResultCode, pendingResult.mData));
            }
        } else if (Lifecycle.Event.ON_STOP.equals(event)) {
            // The key stays registered here, so a later ON_START puts the mapping back and drains
            // results again.
            this.registry.mKeyToCallback.remove(this.key);
        } else if (Lifecycle.Event.ON_DESTROY.equals(event)) {
            this.registry.unregister(this.key);
        }

    }
}
