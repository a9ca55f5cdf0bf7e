/*
 * Converts objects to and from KeyValueWriter trees by reflection. writeObject records each public
 * instance field that is not marked NotSerialized. It uses a per-type serializer for strings,
 * numbers, booleans, arrays and enums, and nests a child writer for anything else. readObject
 * reverses this: it instantiates the class named by "@type", or else the given type, and fills its
 * declared fields by key. Serializers and deserializers are created lazily and looked up by class
 * name in two PropertyStore3 maps owned by each instance. The "@null" and "@type" keys are the
 * markers that both directions agree on.
 */
package unnamed;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Iterator;

/**
 * Класс отвечает за сериализацию/десериализацию объектов через KeyValueWriter.
 */
public class ObjectSerializer3 {
    public ObjectSerializer3(boolean mustWriteType) {
        writeTypes = mustWriteType;
    }

    public ObjectSerializer3() {
        this(true);
    }

    private static Class loadClass(String className) throws ClassNotFoundException {
        return Class.forName(className);
    }

    @SuppressWarnings("unchecked")
    private static Class loadClass(String className, Class expected) throws ClassNotFoundException {
        // Loads the class without initializing it, through this class's loader. It rejects a class
        // not assignable to expected, and accepts any class when expected is null.
        Class loaded = Class.forName(className, false, ObjectSerializer3.class.getClassLoader());
        if (expected != null && !expected.isAssignableFrom(loaded))
            throw new ClassNotFoundException(className + " is not a " + expected.getName());
        return loaded;
    }

    /**
     Возможно загрузить объект любого класс
     @param ver хранилище заполняемых полей
     @param type класс, который ты примерно ожидаешь получить.
     @return Вернёт null, если найден флаг null
     @see #writeObject(java.lang.Object, java.lang.Class)
     */
    public Object readObject(KeyValueWriter ver, Class type) throws
            ClassNotFoundException, IllegalAccessException, InstantiationException {
        Object object;
        // The marker alone decides null, and any other keys are ignored.
        if (ver.containsKey("@null")) {
            object = null;
        } else {
            // A stored type overrides the requested one, but it must be a subtype of it.
            if (ver.containsKey("@type"))
                type = loadClass(ver.getString("@type"), type);
            if (type == null)
                throw sneakyThrow(new Exception("No type for Object: " + ver));

            // Needs an accessible no-argument constructor. Failures propagate as
            // InstantiationException or IllegalAccessException.
            object = type.newInstance();
            for (Iterator keyItr = ver.keys(); keyItr.hasNext(); ) {
                String key = (String) keyItr.next();
                // Keys are matched only against fields declared by the class itself, not inherited
                // ones, and unknown keys are skipped silently.
                if (!key.equals("@type")) {
                    try {
                        try {
                            Field field = type.getDeclaredField(key);
                            field.setAccessible(true);
                            Class fieldType = field.getType();
                            ObjectLoader deser = getDeserializer(fieldType);
                            // A field with no deserializer is read recursively from the child node
                            // of the same name, using the field's declared type.
                            field.set(object, deser != null ? deser.loadObjectByName(this, ver, key, fieldType) : readObject(ver.getChild(field.getName()), fieldType));
                        } catch (NoSuchFieldException nsfe) {
                            continue;
                        }
                    } catch (Exception ex) {
                        // A failing field is logged and keeps its default value, and loading
                        // continues with the next key.
                        Log2.writeError("#FillField \"" + key + "\" failed!", ex);
                    }
                }
            }
        }
        return object;
    }

    /**
     Возвращает аннотацию поля заданного типа или null
     */
    @SuppressWarnings("unchecked")
    private static Annotation findAnnotation(Field field, Class clazz) {
        // Annotation types are compared by identity, so only an exact type match counts.
        Annotation[] annotations = field.getDeclaredAnnotations();
        int length = annotations.length;
        for (int ind = 0; ind < length; ind++) {
            Annotation annotation = annotations[ind];
            if (annotation.annotationType() == clazz)
                return annotation;
        }
        return null;
    }

    /**
     * Записывает публичные нестатические поля объекта.
     * @param value - объект, который надо записать
     * @param expectedClass - ожидаемый класс для значения; если класс объекта отличается, записывается "@type"
     * @return KeyValueWriter, в котором все данные, необходимые для того, чтобы восстановить данный объект
     */
    public KeyValueWriter writeObject(Object value, Class expectedClass) {
        KeyValueWriter ver = new KeyValueWriter();
        if (value == null)
            ver.putBoolean("@null", true);
        else {
            Class objectClass = value.getClass();
            // The comparison is exact, so a subclass of expectedClass still gets "@type". For
            // nested fields, expectedClass is the declared field type.
            if (writeTypes && expectedClass != objectClass)
                ver.putValue("@type", (Object) objectClass.getName());
            // getFields returns only public fields, inherited ones included, while readObject sets
            // only fields declared on the object's own class.
            for (Field field : objectClass.getFields()) {
                if ((field.getModifiers() & Modifier.STATIC) == 0) {
                    if ((NotSerialized)findAnnotation(field, NotSerialized.class) == null) {
                        Class type = field.getType();
                        Listener2 ser = getSerializer(type);
                        String fieldName = field.getName();
                        Object fieldVal;
                        try {
                            fieldVal = field.get(value);
                        } catch (IllegalAccessException e) {
                            throw sneakyThrow(e);
                        }
                        // Null fields are omitted, so on reading they keep the value the
                        // constructor gives them.
                        if (fieldVal != null) {
                            if (ser != null)
                                ser.onNamedEvent(this, fieldName, fieldVal, ver);
                            else {
                                // A primitive without a serializer, such as long, is skipped with
                                // only a console warning.
                                if (type.isPrimitive() || type.isEnum()) {
                                    System.out.println("WARNING: No serializer for primitive: " + type.getName());
                                } else {
                                    // Any other object is nested as a child writer under the field
                                    // name.
                                    KeyValueWriter fieldVer = writeObject(fieldVal, type);
                                    ver.putChild(fieldName, fieldVer);
                                }
                            }
                        }
                    }
                }
            }
        }
        return ver;
    }

    protected Listener2 getSerializer(Class type) {
        Listener2 ser;
        // Arrays and enums each use one shared key instead of their class name, and a new
        // serializer is created for them on every call.
        if (type.isArray())
            ser = (Listener2) serializers.setValue("@array", new ArrayConverter());
        else if (type.isEnum())
            ser = (Listener2) serializers.setValue("@enum", new ObjectSerializer());
        else {
            String className = type.getName();
            // Other types are looked up by class name before a serializer is created.
            ser = (Listener2) serializers.getValue(className);
            if (ser == null) {
                // String, int, Integer and both boolean forms get ToStringSerializer, while double
                // and float have their own. Any other type, long included, gets null and is then
                // nested or skipped by writeObject.
                if (type == String.class)
                    ser = (Listener2) serializers.setValue(className, new ToStringSerializer());
                else if (type.getName().equals("int") || type.getName().equals("java.lang.Integer"))
                    ser = (Listener2) serializers.setValue(className, new ToStringSerializer());
                else if (type.getName().equals("double"))
                    ser = (Listener2) serializers.setValue(className, new DoubleSerializer());
                else if (type.getName().equals("float"))
                    ser = (Listener2) serializers.setValue(className, new DecimalPointNormalizer());
                else if (type.getName().equals("boolean") || type.getName().endsWith(".Boolean"))
                    ser = (Listener2) serializers.setValue(className, new ToStringSerializer());
                else
                    ser = null;
            }
        }
        return ser;
    }

    protected ObjectLoader getDeserializer(Class type) {
        String className = type.getName();
        // The lookup by class name comes first. Arrays and enums are stored under "#array" and
        // "#enum", which a class name never matches, so they are created again on each call.
        ObjectLoader deser = (ObjectLoader) deserializers.getValue(className);
        if (deser == null) {
            // Covers String, int, double, float, and boolean or Boolean. Integer, long and every
            // other type get null and are read as nested objects.
            if (type.isArray())
                deser = (ObjectLoader) deserializers.setValue("#array", new ArrayReader());
            else if (type.isEnum())
                deser = (ObjectLoader) deserializers.setValue("#enum", new ExpressionValueResolver());
            else if (type == String.class)
                deser = (ObjectLoader) deserializers.setValue(className, new ValueResolver());
            else if (className.equals("int"))
                deser = (ObjectLoader) deserializers.setValue(className, new IntegerResolver());
            else if (className.equals("double"))
                deser = (ObjectLoader) deserializers.setValue(className, new ParamResolver2());
            else if (className.equals("double"))
                deser = (ObjectLoader) deserializers.setValue(className, new ParamResolver2());
            else if (className.equals("float"))
                deser = (ObjectLoader) deserializers.setValue(className, new FloatConverter());
            else if (className.equals("boolean") || className.toLowerCase().endsWith(".boolean"))
                deser = (ObjectLoader) deserializers.setValue(className, new ParamResolver());
            else

                deser = null;
        }
        return deser;
    }

    // пробрасывает проверяемое исключение без объявления в throws
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is unchecked, so the original throwable is rethrown unchanged.
        throw (T) thrown;
    }

    /**
     * Kept separately for each instance and keyed by class name or a fixed marker.
     */
    private PropertyStore3 deserializers = new PropertyStore3();
    private PropertyStore3 serializers = new PropertyStore3();
    private boolean writeTypes;
}
 
/* vim: set ai et ts=4 sw=4: */
