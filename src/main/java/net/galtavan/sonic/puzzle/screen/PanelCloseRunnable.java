/*
 * Runs after the tile group's return animation: it ends the clock's replay first, then rebuilds
 * the board.
 */
package net.galtavan.sonic.puzzle.screen;

final class PanelCloseRunnable implements Runnable {

    private TogglePanelClickListener owner;

    PanelCloseRunnable(TogglePanelClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.menu.game.clock.endReplay();
        owner.menu.buildBoard();
    }

}
