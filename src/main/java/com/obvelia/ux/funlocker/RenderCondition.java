package com.obvelia.ux.funlocker;

/**
 * The engine's render state, as the lock screen's life sets it. The ordinal is the engine's code.
 */
public enum RenderCondition {
	RENDER_START, RENDER_PAUSE, RENDER_STOP
}
