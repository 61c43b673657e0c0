/*
 * Remote board reference type joining SungkaBoardOperations with CORBA object identity and the IDL
 * entity marker, plus three int constants.
 */
import org.omg.CORBA.portable.IDLEntity;

//
// Interface definition : SungkaBoard
//
public interface SungkaBoard
    extends SungkaBoardOperations, org.omg.CORBA.Object, IDLEntity
{
  public static final int PLAYER_COUNT = 0;
  public static final int CUP_COUNT = 1;
  public static final int CURRENT_PLAYER = 2;
}
