/*
 * Shows one Player in a Swing window and feeds it input. Mouse presses become hits, and keys set
 * the player's public input fields or call its methods. A 16 ms Swing timer advances the player
 * and repaints. Painting draws the player in game coordinates through the static Renderer.target,
 * then writes the health in panel coordinates.
 */
package dormerix;

import dormerix.player.Player;
import dormerix.player.Position;
import dormerix.player.Renderer;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

/**
 * Opens the game window and drives one player: a tick every 16 ms, the keys and the mouse.
 */
public final class Game extends JPanel {

    private final Player player = new Player();

    private Game() {
        setPreferredSize(new Dimension(Renderer.VIEW.width, Renderer.VIEW.height));
        setBackground(Color.BLACK);
        // setWeapon also spawns the player at full health and x 400, as PlayerTest checks, so it
        // runs before the first tick.
        player.setWeapon(0);
        addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
                // A press is a hit at that point of the game.
                if (player.containsPoint(new Position(e.getX() + Renderer.VIEW.x, e.getY() + Renderer.VIEW.y))) {
                    // Adding the VIEW origin turns panel coordinates into game ones: a press at
                    // panel x 700 is game x 400.
                    player.takeDamage(25.0f);
                }
            }
        });
        // Without focus the panel gets no key events, which is also why main requests focus once
        // the frame is shown.
        setFocusable(true);
        addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent e) {
                switch (e.getKeyCode()) {
                    case KeyEvent.VK_LEFT -> player.moveX = -1.0f;
                    case KeyEvent.VK_RIGHT -> player.moveX = 1.0f;
                    case KeyEvent.VK_A -> player.moveInput = -1.0f;
                    case KeyEvent.VK_D -> player.moveInput = 1.0f;
                    case KeyEvent.VK_SPACE -> player.fireInput = 1.0f;
                    case KeyEvent.VK_ENTER -> player.actionInput = 1.0f;
                    case KeyEvent.VK_H -> player.heal(0);
                    default -> {
                        // A digit key's character gives the weapon type, so '2' gives 2; because
                        // setWeapon spawns, this also brings a dead player back.
                        if (Character.isDigit(e.getKeyChar())) {
                            player.setWeapon(e.getKeyChar() - '0');
                        }
                    }
                }
            }

            @Override
            public void keyReleased(KeyEvent e) {
                switch (e.getKeyCode()) {
                    case KeyEvent.VK_LEFT, KeyEvent.VK_RIGHT -> {
                        player.moveX = 0.0f;
                        // PlayerTest shows returnToIdle ends a walk but leaves a shot running.
                        player.returnToIdle();
                    }
                    case KeyEvent.VK_SPACE -> player.fireInput = 0.0f;
                    default -> { }
                }
            }
        });
        // Each tick passes a fixed 16 rather than the time that really passed.
        new Timer(16, e -> {
            player.update(16);
            repaint();
        }).start();
    }

    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        // Drawing into a copy keeps the shift off g, so the health text still lands at panel (10,
        // 20); the shift puts game x -300 at the panel's left edge.
        Graphics2D target = (Graphics2D) g.create();
        target.translate(-Renderer.VIEW.x, -Renderer.VIEW.y);
        // Renderer.draw and Weapon.render draw through this static, so it must be set before
        // player.render.
        Renderer.target = target;
        player.render();
        target.dispose();
        g.setColor(Color.WHITE);
        g.drawString("Health " + Math.round(player.getHealth()) + " / " + Math.round(player.getMaxHealth()), 10, 20);
    }

    public static void main(String[] args) {
        SwingUtilities.invokeLater(() -> {
            Game game = new Game();
            JFrame frame = new JFrame("dormerix");
            frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
            frame.add(game);
            frame.pack();
            frame.setVisible(true);
            game.requestFocusInWindow();
        });
    }
}
