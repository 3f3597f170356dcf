package nari.mip.core.util;

import com.esotericsoftware.kryo.Kryo;
import com.esotericsoftware.kryo.io.Input;
import com.esotericsoftware.kryo.io.Output;
import com.esotericsoftware.kryo.serializers.BeanSerializer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import org.objenesis.strategy.StdInstantiatorStrategy;

/**
 * 序列化工具类
 */
public class KryoUtil {
    /**
     * get {@code  Kryo} instance
     * @return  {@code  Kryo} instance
     */
    public static Kryo getKryoInstance() {
        Kryo kryo = new Kryo();
        // Unregistered classes are allowed and written with their class name. References keep
        // shared and cyclic objects intact. Objenesis builds objects without calling constructors.
        kryo.setAutoReset(true);
        kryo.setRegistrationRequired(false);
        kryo.setReferences(true);
        kryo.setInstantiatorStrategy(new StdInstantiatorStrategy());
        return kryo;
    }

    /**
     * get {@code  Kryo} instance with a bean serializer registered for the class
     * @param p_class  class of obejct
     * @return  obejct of {@code  Kryo}
     */
    public static Kryo getKryoInstance(final Class<?> p_class) {
        //创建kryo对象
        Kryo kryo = new Kryo();
        // A BeanSerializer copies bean properties of p_class. getBytes and getObject both build
        // their Kryo here, so bytes are readable only with the same class.
        kryo.register(p_class, new BeanSerializer(kryo, p_class));
        kryo.setAutoReset(true);
        kryo.setReferences(true);
        kryo.setInstantiatorStrategy(new StdInstantiatorStrategy());
        return kryo;
    }

    /**
     * get Output instance
     * @return  obiect of {@code  Output}
     */
    public static final Output getOutputInstance() {
        // 512 is just the initial capacity; the buffer grows as needed.
        return new Output(new ByteArrayOutputStream(512));
    }

    /**
     * get object
     * @param p_data bytes data
     * @param p_class class of output obejct
     * @param <T> type of output object
     * @return  object
     */
    public static <T> T getObject(byte[] p_data, Class<T> p_class) {
        ByteArrayInputStream buffer = new ByteArrayInputStream(p_data);
        Input input = new Input(buffer);
        // p_data must come from getBytes with the same p_class. A fresh Kryo per call means no
        // instance is shared between threads.
        return getKryoInstance(p_class).readObject(input, p_class);
    }

    /**
     *  Returns the bytes' data of the output object
     * @param p_object obejct
     * @param p_class class of output obejct
     * @return bytes' data
     */
    public static byte[] getBytes(Object p_object, Class<?> p_class) {
        Kryo kryo = getKryoInstance(p_class);
        Output output = getOutputInstance();
        kryo.writeObject(output, p_object);
        // Flush is required before toByteArray, or bytes still buffered in Output are missing.
        output.flush();
        return ((ByteArrayOutputStream) output.getOutputStream()).toByteArray();
    }
}
