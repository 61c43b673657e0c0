import org.omg.CORBA.portable.IDLEntity;

/**
 * SungkaRegister
 *
 * CORBA interface of the sungka registration point.
 *
 */
public interface SungkaRegister extends SungkaRegisterOperations,
                                        org.omg.CORBA.Object,
                                        IDLEntity { }
