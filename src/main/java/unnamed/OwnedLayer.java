/*
 * Lock button for a viewport that also keeps a reference to its owning layer.
 */
package unnamed;

class OwnedLayer extends LockButton {
   final MapGuiLayer owner;

   OwnedLayer(MapGuiLayer owner, ViewPort viewPort) {
      super(viewPort);
      this.owner = owner;
   }
}
