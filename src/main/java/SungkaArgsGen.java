// Generic interface for CORBA request helper classes
public interface SungkaArgsGen
{
  /**
   * Returns the arguments for a request, taken from the given per-player servant.
   */
  public Object[] getArgs(SungkaBoardServant req);
}
