/*
 * Converts a random-transition state between the shared-play protocol message and a local integer
 * code from 1 to 5 with a request flag. fromProto reads both values from a message. fromState
 * builds a state from a bare code. toProtoState turns the code back into a protocol enum constant.
 */
package cn.norvavio.moffice.presentation.sharedplay.command;

public final class RandomTransitionState {
    private int state;
    private boolean request;

    public static RandomTransitionState fromProto(SharedPlayProtocol.TransitionRandomState transitionRandomState) {
        RandomTransitionState result = null;
        int i;
        // maps the protocol's enum number to the local state code
        switch (transitionRandomState.getState().getNumber()) {
            // The local codes reorder the protocol numbers rather than offsetting them: protocol
            // 0, 1, 2, 3 and 4 become 4, 1, 5, 2 and 3, in that order.
            case 0: {
                i = 4;
                break;
            }
            case 1: {
                i = 1;
                break;
            }
            // Worked example: protocol number 2 becomes local code 5, and toProtoState later turns
            // code 5 into TRANSITION_RANDOM_ALL.
            case 2: {
                i = 5;
                break;
            }
            case 3: {
                i = 2;
                break;
            }
            case 4: {
                i = 3;
                break;
            }
            default: {
                i = -1;
                break;
            }
        }
        // The value -1 marks a number outside 0 to 4, so only a known number gets a new object
        // carrying the mapped code.
        if (i != -1) {
            result = new RandomTransitionState();
            result.state = i;
        }
        result.request = transitionRandomState.getIsRequest();
        return result;
    }

    /**
     * Expects a code in the 1 to 5 range that toProtoState understands. No message is involved
     * here, so request keeps its default of false.
     */
    public static RandomTransitionState fromState(int state) {
        RandomTransitionState transitionRandomState = new RandomTransitionState();
        transitionRandomState.state = state;
        return transitionRandomState;
    }

    public final boolean isRequest() {
        return this.request;
    }

    /**
     * Any code outside 1 to 5 yields null instead of a constant, including the default 0 of a
     * state whose code was never assigned.
     */
    public final SharedPlayProtocol.TransitionRandomState.TransitionState toProtoState() {
        SharedPlayProtocol.TransitionRandomState.TransitionState transitionState = null;
        switch (state) {
            case 1: {
                transitionState = SharedPlayProtocol.TransitionRandomState.TransitionState.TRANSITION_DEFAULT;
                break;
            }
            case 2: {
                transitionState = SharedPlayProtocol.TransitionRandomState.TransitionState.TRANSITION_WINDOWBLINDS;
                break;
            }
            case 3: {
                transitionState = SharedPlayProtocol.TransitionRandomState.TransitionState.TRANSITION_STEREOSCOPIC;
                break;
            }
            case 4: {
                transitionState = SharedPlayProtocol.TransitionRandomState.TransitionState.TRANSITION_APPEAR;
                break;
            }
            case 5: {
                transitionState = SharedPlayProtocol.TransitionRandomState.TransitionState.TRANSITION_RANDOM_ALL;
                break;
            }
            default: {
                break;
            }
        }
        return transitionState;
    }

    public final int getState() {
        return this.state;
    }
}
