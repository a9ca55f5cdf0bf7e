package unnamed;

/**
 * Control the persistence of a bean class under a storage key
 */
public class LocalStore {
    private ObjectSerializer3 converter = new ObjectSerializer3();
    private String key;

    /**
     * Use the given persistence key
     */
    public LocalStore(String key) {
        this.key = key;
    }

    /**
     * Returns null when nothing is stored under the key. The lock keeps a load and a save on one
     * store from interleaving.
     */
    public Object load(Class codec) throws ClassNotFoundException, IllegalAccessException, InstantiationException {
        synchronized (this) {
            KeyValueWriter[] in = {null};
            new ParseTask(this, key, in).execute();
            return in[0] != null
                    ? converter.readObject(in[0], codec)
                    : null;
        }
    }

    /**
     * Convert the bean to its external representation and save it under the key.
     */
    public void save(Object bean, Class codec) {
        synchronized (this) {
            // The value 3 is passed both as the format argument and to the write task.
            String out = converter.writeObject(bean, codec).format(3);
            new StoreWriteTask(this, key, 3, out).execute();
        }
    }

}
