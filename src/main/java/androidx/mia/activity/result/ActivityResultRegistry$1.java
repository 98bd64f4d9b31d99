package androidx.mia.activity.result;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.mia.activity.result.contract.ActivityResultContract;

/**
 * Ties one registered key to its owner's lifecycle. The callback receives results only between
 * ON_START and ON_STOP, and ON_DESTROY unregisters the key.
 */
class ActivityResultRegistry$1 implements LifecycleEventObserver {
    public final ActivityResultRegistry this$0;
    public final ActivityResultCallback val$callback;
    public final ActivityResultContract val$contract;
    public final String val$key;

    public ActivityResultRegistry$1(ActivityResultRegistry registry, String key, ActivityResultCallback val$callback, ActivityResultContract val$contract) {
        this.this$0 = registry;
        this.val$key = key;
        this.val$callback = val$callback;
        this.val$contract = val$contract;
    }

    @Override
    public final void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        Object value;
        if (Lifecycle.Event.ON_START.equals(event)) {
            this.this$0.mKeyToCallback
                    .put(this.val$key, new ActivityResultRegistry.CallbackAndContract<>(this.val$contract, this.val$callback));
            // A result that arrived while no callback was attached is removed before delivery, so
            // it reaches the callback only once.
            if (this.this$0.mParsedPendingResults.containsKey(this.val$key)) {
                value = this.this$0.mParsedPendingResults.get(this.val$key);
                this.this$0.mParsedPendingResults.remove(this.val$key);
                this.val$callback.onActivityResult(value);
            }
            // A raw ActivityResult is parsed here, with this key's contract, only once a callback
            // is attached again.
            ActivityResult pendingResult = (ActivityResult) this.this$0.mPendingResults.getParcelable(this.val$key);
            if (pendingResult != null) {
                this.this$0.mPendingResults.remove(this.val$key);
                this.val$callback.onActivityResult(this.val$contract.parseResult(pendingResult.mResultCode, pendingResult.mData));
            }
        } else if (Lifecycle.Event.ON_STOP.equals(event)) {
            // Only the callback is dropped here; the key stays registered until ON_DESTROY.
            this.this$0.mKeyToCallback.remove(this.val$key);
        } else if (Lifecycle.Event.ON_DESTROY.equals(event)) {
            this.this$0.unregister(this.val$key);
        }

    }
}
