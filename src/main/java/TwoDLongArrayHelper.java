/*
 * Marshals a possibly ragged int[][] as a sequence whose elements are long sequences, handing each
 * row to LongArrayHelper; {{1},{2,3}} goes out as 2, 1, 1, 2, 2, 3.
 */
import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

/**
 * Class TwoDLongArrayHelper
 * Marshals an int[][] as an IDL sequence of LongArray.
 */

public abstract class TwoDLongArrayHelper {
  private static TypeCode typeCode = null;

  public static synchronized TypeCode type() {
    if (typeCode == null) {
      // The element type is the LongArray sequence type code, so the result describes a sequence
      // of sequences.
      typeCode = ORB.init().create_sequence_tc(0, LongArrayHelper.type());
    }
    return typeCode;
  }

  public static int[][] read(InputStream in) {
    // Only the outer length is known here; each row is sized by its own prefix when it is read.
    int value[][] = new int[in.read_long()][];
    for (int i = 0; i < value.length; i++) {
      value[i] = LongArrayHelper.read(in);
    }
    return value;
  }

  public static void write(OutputStream out, int value[][]) {
    out.write_long(value.length);
    for (int i = 0; i < value.length; i++) {
      LongArrayHelper.write(out, value[i]);
    }
  }
}
