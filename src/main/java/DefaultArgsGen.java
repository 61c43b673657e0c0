public class DefaultArgsGen implements SungkaArgsGen {
    private Object[] retVal;

    /**
     * Stores the arguments that getArgs always returns.
     * @param obj array of objects.
     */
    DefaultArgsGen(Object[] obj) {
        retVal = obj;
    }

    /**
     * Ignores the board and returns the same array every call.
     */
    public Object[] getArgs(SungkaBoardServant board) {
        return retVal;
    }
}
