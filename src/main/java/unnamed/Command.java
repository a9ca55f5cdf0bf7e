/*
 * Integer-identified commands whose equality and hash code depend only on the id, so separate
 * instances with the same id are equal. The shared constants include aliases that point at the
 * same instance rather than creating new ones.
 */
package unnamed;

public class Command {
    /**
     * Incremented by every constructor call; class initialisation alone adds 13, because the
     * aliases create no instances.
     */
    public static int instanceCount;

    public static final Command ID_0 = new Command(0);
    public static final Command ID_124 = new Command(124);
    public static final Command ID_981 = new Command(981);
    public static final Command ID_333 = new Command(333);
    public static final Command ID_334 = new Command(334);
    public static final Command ID_124_ALIAS = ID_124;

    public static final Command ID_17 = new Command(17);
    public static final Command ID_29 = new Command(29);
    public static final Command ID_18 = new Command(18);
    public static final Command ID_19 = new Command(19);
    public static final Command ID_3457 = new Command(3457);
    public static final Command ID_123 = new Command(123);
    public static final Command ID_123_ALIAS = ID_123;
    public static final Command ID_123_ALIAS_2 = ID_123;
    public static final Command ID_1111 = new Command(1111);
    public static final Command ID_101 = new Command(101);


    private int id;

    public Command(int index) {
        super();
        instanceCount++;
        this.id = index;
    }

    public int getId() {
        return id;
    }

    @Override
    public int hashCode() {
        return getId();
    }

    /**
     * Matches hashCode, which returns the id, so equal commands hash alike in collections.
     */
    @Override
    public boolean equals(Object obj) {
        return ((obj instanceof Command) &&
                getId() == ((Command) obj).getId());
    }
}
