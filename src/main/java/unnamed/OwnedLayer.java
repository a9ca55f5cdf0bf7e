package unnamed;

class OwnedLayer extends LockButton {
   final MapGuiLayer owner;

   /**
    * Keeps the owning map layer for use by the button.
    */
   OwnedLayer(MapGuiLayer var1, ViewPort var2) {
      super(var2);
      this.owner = var1;
   }
}
