/*
 * Enumerates four post-processing modes in declaration order.
 */
package unnamed;

public enum PostProcessMode {

	FXAA,
	SSAO,
	SSAO_FXAA,
	BYPASS

}
