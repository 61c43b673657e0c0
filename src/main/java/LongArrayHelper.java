/*
 * Converts an int[] to and from the wire form of an unbounded IDL sequence of long: a length
 * followed by that many longs, so [3, 7] travels as 2, 3, 7.
 */
import org.omg.CORBA.ORB;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

/**
 * Class LongArrayHelper
 * Marshals an int[] as an IDL sequence of long.
 */

public abstract class LongArrayHelper {
  private static TypeCode typeCode = null;

  public static synchronized TypeCode type() {
    if (typeCode == null) {
      // The bound 0 marks the sequence as unbounded; the argument-less ORB.init() gives the
      // singleton ORB that serves as a TypeCode factory.
      typeCode = ORB.init().create_sequence_tc(0, ORB.init().get_primitive_tc(TCKind.tk_long));
    }
    return typeCode;
  }

  public static int[] read(InputStream in) {
    // The length prefix must be read first because it sizes the array that the bulk read fills; a
    // negative prefix makes the allocation throw.
    int value[] = new int[in.read_long()];
    in.read_long_array(value, 0, value.length);
    return value;
  }

  public static void write(OutputStream out, int value[]) {
    out.write_long(value.length);
    out.write_long_array(value, 0, value.length);
  }
}
