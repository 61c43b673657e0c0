import java.awt.Color;
import java.util.ResourceBundle;

/**
 *  This file contains constants used by several of the other classes in the
 *  Sungka project.
 *
 */
public interface SungkaConstants {
  /**
   * Loaded once, when the interface is initialised. A missing "sungka" bundle throws
   * MissingResourceException at that point.
   */
  public static final ResourceBundle resources = ResourceBundle.getBundle("sungka");

  public static final String LOG_ERROR = "logError";
  public static final String LOG_MOVE = "logMove";
  public static final String LOG_PLAYER = "logPlayer";
  public static final String LOG_CHAT = "logChat";
  public static final String LOG_DEBUG = "logDebug";
  public static final String LOG_GAMEERROR = "logGameError";

  public static final String DEFAULT_HOST = "localhost";
  public static final int DEFAULT_PORT = 1050;

  /**
   * Label colours for fields that failed or passed validation.
   */
  public static final Color errorColor = Color.RED;
  public static final Color defaultColor = Color.BLACK;
}
