/*
 * Abstract base for player views: the constructor keeps the model and registers the view with it.
 * Handlers for board, parameter, cup, reset and round updates do nothing by default. Handlers for
 * joins, departures, turns, moves, game end, chat and disconnects fill localized resource patterns
 * and pass the text to log with a category.
 */
import java.text.MessageFormat;

public abstract class AbstractSungkaPlayerView implements SungkaPlayerView,
        SungkaConstants {
    // The model
    protected SungkaPlayerServant myModel;

    /**
     * Constructor. Registers this view with the given model.
     * 
     * @param model
     *            The model this view displays.
     */
    protected AbstractSungkaPlayerView(SungkaPlayerServant model) {
        myModel = model;
        // myModel is assigned before registering, so any handler that uses myModel can run as soon
        // as the model holds this view.
        model.setView(this);
    }

    /**
     * Formats a string using a String as a parameter.
     * 
     * @param format
     *            The format pattern.
     * @param arg
     *            The argument to use.
     * @return Returns a string.
     */
    protected static String formatString(String format, String arg) {
        // MessageFormat puts arg in place of {0}, so the pattern "{0} joined" with "Red" gives
        // "Red joined"; single quotes in a pattern act as escapes.
        return MessageFormat.format(format, arg);
    }

    public void processUpdateBoard() {
    }

    public void processUpdateParams() {
    }

    public void processUpdateCup(int player, int cup) {
    }

    public void gameReset() {
    }

    public void processPlayerAdded(SungkaPlayerInfo newone) {
        log(formatString(SungkaConstants.resources.getString("newplayer"),
                newone.getName()), LOG_PLAYER);
    }

    public void processPlayerRemoved(SungkaPlayerInfo lostone) {
        log(formatString(SungkaConstants.resources.getString("leftgame"),
                lostone.getName()), LOG_PLAYER);
    }

    public void processEndTurn(int playerMoved) {
        log(formatString(SungkaConstants.resources.getString("endturn"),
                myModel.getPlayerName(playerMoved)), LOG_MOVE);
    }

    public void processEndRound() {
    }

    public void processPlayerMoved(int playerMoved, int cup) {
        // The cup index is shown one-based, so cup 0 appears as 1 in the message.
        log(MessageFormat.format(SungkaConstants.resources
                .getString("movedin"), myModel.getPlayerName(playerMoved),
                new Integer(cup + 1)), LOG_MOVE);
    }

    public void processGameOver(int playerID) {
        // The tie constant is tested before the negative check, so a tie is reported as a tie even
        // if its value is negative; any other negative ID means no winner.
        if (playerID == SungkaPlayer.GAMEOVER_TIE) {
            log(SungkaConstants.resources.getString("tiegame"), LOG_MOVE);
        } else if (playerID < 0) {
            log(SungkaConstants.resources.getString("nowinner"), LOG_MOVE);
        } else {
            // A winner equal to the local player's number gets the win message; any other winner
            // is named in the lose message.
            if (playerID == myModel.getMyNumber()) {
                log(SungkaConstants.resources.getString("youwin"), LOG_MOVE);
            } else {
                log(formatString(SungkaConstants.resources.getString("youlose"),
                        myModel.getPlayerName(playerID)), LOG_MOVE);
            }
        }
    }

    public void processChatMessage(String msg, int player) {
        // The sender's name fills {0} and the chat text fills {1}.
        log(MessageFormat.format(SungkaConstants.resources
                .getString("chatmsg"), myModel.getPlayerName(player), msg),
                LOG_CHAT);
    }

    public void processDisconnect() {
        log(SungkaConstants.resources.getString("disconnected"), LOG_ERROR);
    }
}
