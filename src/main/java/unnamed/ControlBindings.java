/*
 * Supplies a menu of travel-mode actions for a map view: four actions are built with this object,
 * their own identifier and CommandMode.START, and getItems hands out the first three. Each send
 * method asks the view for a travel mode with the same first argument, 1000, and a second argument
 * from 0 to 3, and isEnabled returns true in every case.
 */
package unnamed;

class ControlBindings implements MenuProvider {
    BaseAction defaultControl;

    private BaseAction firstControl = new SingleOwnerTask(this, Identifier.VECTOR_PAPER, CommandMode.START);
    private BaseAction secondControl = new ActiveHandler(this, Identifier.VECTOR_ROUTE, CommandMode.START);
    private BaseAction thirdControl = new SingleFlightTask(this, Identifier.VECTOR_HIKE, CommandMode.START);
    private BaseAction fourthControl = new ActiveItemGuard(this, Identifier.VECTOR_OSMA, CommandMode.START);
    private VectorMapView controller;

    public ControlBindings(VectorMapView controller) {
        this.controller = controller;
    }

    @Override
    public TreeNode[] getItems() {
        return new TreeNode[] {firstControl, secondControl, thirdControl};
    }

    public void sendFirst() {
        controller.setTravelMode(1000, 0);
    }

    public void sendSecond() {
        controller.setTravelMode(1000, 1);
    }

    public void sendThird() {
        controller.setTravelMode(1000, 2);
    }

    public void sendFourth() {
        controller.setTravelMode(1000, 3);
    }

    @Override
    public boolean isEnabled() {
        return true;
    }
}
