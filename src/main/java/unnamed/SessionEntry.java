package unnamed;

/**
 * Menu entry whose check state is taken from the owning layer.
 */
class SessionEntry extends ToggleOnEvent {
   /**
    * The check state is not stored in the entry; it is read live from the layer's 3D mode.
    */
   final MapGuiLayer owner;

   SessionEntry(MapGuiLayer viewport, int boxId, String title, String text,
                              boolean isSelected, Object userObject) {
      super(boxId, title, text, isSelected, userObject);
      owner = viewport;
   }

   @Override
   public boolean isInteractive() {
      return owner.select3d();
   }

}
