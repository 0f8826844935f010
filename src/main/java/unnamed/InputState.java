package unnamed;

/**
 * Key input state of the keyboard that owns a KeyRepeatTask: while suspended, repeats are skipped.
 */
final class InputState
{
	volatile boolean suspended;
}
