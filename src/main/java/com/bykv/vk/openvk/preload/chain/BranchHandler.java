/*
 * Runs an input through the branch named by selectBranch: its interceptors form a chain in the
 * callback's context, and with no interceptors the chain output goes to the callback instead of
 * being returned.
 */
package com.bykv.vk.openvk.preload.chain;

import java.util.List;

public abstract class BranchHandler<IN, OUT> extends BranchBase<IN, OUT> {

    public abstract String selectBranch(IN input);

    @Override
    public final Object execute(final ResultCallback<OUT> callback, IN input) {
        new CallbackWrapper<>(callback);
        String branchName = selectBranch(input);
        Branch branch = branches.get(branchName);
        if (branch == null) {
            throw new IllegalArgumentException(
                    "can not found branch, branch name is\uff1a".concat(String.valueOf(branchName)));
        }
        List<Interceptor> interceptors = branch.interceptors;
        // The callback must also be a ChainContext, or this cast throws ClassCastException.
        Object output = ChainFactory.create(interceptors, ((ChainContext) callback).context, this).execute(input);
        if (!isEmpty(interceptors)) {
            return output;
        } else {
            return callback.apply((OUT) output);
        }
    }

}
