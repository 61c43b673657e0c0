import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

/**
 * Class TwoDLongArrayHolder
 * A holder-class for a TwoDLongArray that serves as OUT and INOUT parameters; 
 */

public final class TwoDLongArrayHolder 
    implements Streamable {
  //  instance variable 
  public int[][] value = null;

  //  constructors 
  public TwoDLongArrayHolder() {    }

  public TwoDLongArrayHolder(int[][] initialValue) {
    value = initialValue;
  }


  //  methods 
  public void _read(InputStream is) {
      value = TwoDLongArrayHelper.read(is);
  }

  /**
   * Writes value through the helper, which handles its layout.
   */
  public void _write(OutputStream __out) {
      TwoDLongArrayHelper.write(__out,value);
  }

  public TypeCode _type() {
      return TwoDLongArrayHelper.type();
  }
}
