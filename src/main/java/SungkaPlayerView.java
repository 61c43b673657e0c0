/**
 *
 * SungkaPlayerView
 *
 * Callback interface through which SungkaPlayerServant reports game events
 * to the user interface.
 *
 */
public interface SungkaPlayerView {
    /**
     * Receives a localized message and LOG_ERROR when connecting or joining fails.
     */
    public void log(String error, String style);
    public void gameReset();

    /**
     * Process methods run one at a time on the mainLoop thread, after the servant updates its
     * fields.
     */
    public void processUpdateParams();
    public void processUpdateBoard();
    public void processPlayerAdded(SungkaPlayerInfo player);
    /**
     * Receives null if the ID was not in the player map.
     */
    public void processPlayerRemoved(SungkaPlayerInfo player);
    public void processStartTurn(int player);
    public void processEndTurn(int player);
    public void processPlayerMoved(int player, int cup);
    public void processUpdateCup(int player, int cup);
    public void processEndRound();
    public void processGameOver(int winner);
    public void processChatMessage(String msg, int player);
    public void processDisconnect();
}
