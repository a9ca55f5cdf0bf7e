package unnamed;

/**
 * Enmumeration of loadable theme component
 */
enum ThemeComponent {
	/**
	 * Kinds of theme component that can be loaded.
	 */
	RENDER_THEME, RENDERING_INSTRUCTION, RULE, STYLE, ATLAS
}
