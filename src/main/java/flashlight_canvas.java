/*
 * Fills the screen with one colour and keeps the backlight lit. A background thread calls repaint
 * in a loop until stop clears is_running and joins it. Key 1 steps state through steady colour
 * (0), a random colour every frame (1) and black without backlight flashing (2). Held keys 4 to 9
 * move one colour channel, and keys 0 and 2 call the MIDlet to exit or show help.
 */
import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;

class flashlight_canvas extends Canvas implements Runnable {

    public int bgcolor = 0x00ffffff;
    int state = 0;
    flashlight ref_f;
    Random random;
    
    Thread game_thread;
    int sleep_time = 1000;
    public boolean is_running;
    
    public flashlight_canvas(int bgcolor, flashlight ref_f) {
        super();
        this.bgcolor = bgcolor;
        this.ref_f = ref_f;
        is_running = true;
        
        game_thread = new Thread(this);
        game_thread.start();
        
        setFullScreenMode(true);
        
        random = new Random();
        // A fixed seed makes flashing mode give the same colour sequence on every run.
        random.setSeed(5175921L);
    }
    
    public void stop() {
        is_running = false;
        try {
            game_thread.join();
        } catch (Exception e) { }
    }
    
    /**
     * Loops without sleeping; yield lets the event thread paint and deliver keys between repaint
     * requests.
     */
    public void run() {
        while (is_running) {
            repaint();
            Thread.yield();
        }
    }
    
    public void keyPressed(int i) {
        switch (i) { 
        case KEY_NUM0:
            ref_f.exitMIDlet();
            break;
            
        case KEY_NUM1:
            // cycles on -> flashing -> off
            switch (state) {
            case 0:
                state = 1;
                break;
                
            // Leaving flashing mode, bgcolor still holds the last random colour, so black is set
            // explicitly here.
            case 1:
                state = 2;
                bgcolor = 0x00000000;
                break;
                
            case 2:
                state = 0;
                Display.getDisplay(ref_f).flashBacklight(0);
                bgcolor = 0x00ffffff;
                break;

            default:
                break;
            }
            repaint();
            break;
            
        case KEY_NUM2:
            ref_f.show_help();
            break;
            
        default: {
            getGameAction(i);
            } break;
        
        }
    }
    
    /**
     * Runs only on key repeats, so a key must be held. Each channel is masked in place and moves
     * by 0x0f: from white, 0xff falls through 0xf0 and 0x0f to 0x00 in 17 steps, and rising from
     * 0x00 lands exactly on 0xff, where the limit checks stop it.
     */
    public void keyRepeated(int i) {
        int red = bgcolor & 0x00ff0000;
        int green = bgcolor & 0x0000ff00;
        int blue = bgcolor & 0x000000ff;
        
        switch (i) {
        case KEY_NUM4:
            if (red < 0x00ff0000) {
                bgcolor = (bgcolor & 0x0000ffff) | (red + 0x000f0000);
            }
            repaint();
            break;
            
        case KEY_NUM5:
            if (green < 0x0000ff00) {
                bgcolor = (bgcolor & 0x00ff00ff) | (green + 0x00000f00);
            }
            repaint();
            break;
            
        case KEY_NUM6:
            if (blue < 0x000000ff) {
                bgcolor = (bgcolor & 0x00ffff00) | (blue + 0x0000000f);
            }
            repaint();
            break;
            
        case KEY_NUM7:
            // The masked red value exceeds 0x0000ffff exactly when the red byte is nonzero.
            if (red > 0x0000ffff) {
                bgcolor = (bgcolor & 0x0000ffff) | (red - 0x000f0000);
            }
            repaint();
            break;
            
        case KEY_NUM8:
            if (green > 0x000000ff) {
                bgcolor = (bgcolor & 0x00ff00ff) | (green - 0x00000f00);
            }
            repaint();
            break;
            
        case KEY_NUM9:
            if (blue > 0x00000000) {
                bgcolor = (bgcolor & 0x00ffff00) | (blue - 0x0000000f);
            }
            repaint();
            break;
        }
    }
    
    public void paint(Graphics g) {
        if (state == 1) {
            // Keeps the low 24 bits, dropping the top byte and sign that nextInt may set.
            bgcolor = random.nextInt() & 0x00ffffff;
        }
        
        g.setColor(bgcolor);
        g.fillRect(0, 0, g.getClipWidth(), g.getClipHeight());
        
        if (state != 2) {
            // Renewed on every frame, so in modes 0 and 1 the backlight stays lit while the loop
            // repaints.
            Display.getDisplay(ref_f).flashBacklight(1000);
        }
    }
    
}
