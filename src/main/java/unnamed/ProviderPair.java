/*
 * Bundles one RenderContext and one Viewport, each created with the pair.
 */
package unnamed;

final class ProviderPair
{
	RenderContext primary = new RenderContext();
	Viewport secondary = new Viewport();
}
