/*
 * Three states of a response: still waiting, accepted or rejected.
 */
package app.draw;

public enum ResponseState {
	Waiting, Accept, Reject
}
