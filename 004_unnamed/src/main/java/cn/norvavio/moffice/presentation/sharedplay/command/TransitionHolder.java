/*
 * Bundles a TransitionConfig with a request flag and an integer state code behind plain getters
 * and setters. setTransition stores the given reference as-is, so the holder and its caller share
 * one TransitionConfig instance.
 */
package cn.norvavio.moffice.presentation.sharedplay.command;

public final class TransitionHolder {
    private TransitionConfig transition;
    private boolean request;
    /**
     * The state code stays 0 until setStateCode is called; nothing here checks its range.
     */
    private int stateCode;

    public final boolean isRequest() {
        return request;
    }

    public final TransitionConfig getTransition() {
        return this.transition;
    }

    public final int getStateCode() {
        return stateCode;
    }

    public final void setTransition(TransitionConfig val) {
        transition = val;
    }

    public final void setRequest(boolean val) {
        request = val;
    }

    public final void setStateCode(int transitionState) {
        stateCode = transitionState;
    }

}
