/*
 * A named action whose perform() just calls handleAction() on the given host.
 */
package unnamed;

class ResourceHolder extends NamedAction {
    final ActionHost owner;

    ResourceHolder(ActionHost host, String name) {
        super(name);
        owner = host;
    }

    @Override
    protected void perform() {
        owner.handleAction();
    }
}
