/*
 * Receives server state changes and supplies the writer for logging.
 */
import java.io.PrintWriter;

public interface SungkaRegisterView
{
    void updateState(int state);
    
    PrintWriter getLogPrintWriter();
}
