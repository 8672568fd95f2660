/*
 * Runs a flashlight program whose canvas fills the screen with colour, plus a help form listing
 * the keys. The help form is built once, in the constructor. The canvas calls show_help and
 * exitMIDlet back on this object, and Back on the form returns to the same canvas. pauseApp and
 * destroyApp stop the canvas's repaint thread, so they rely on startApp having created the canvas.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.StringItem;
import javax.microedition.midlet.MIDlet;

public class flashlight extends MIDlet implements CommandListener {
    /**
     * Replaced on every startApp, so a resumed program starts again from white in steady mode.
     */
    flashlight_canvas canvas;
    private Form controls;
    private StringItem controls_box;
    private Command ok_command;
    private Command back_command;
    private StringItem about_box;
    
    /**
     * Only Back on the help form is handled; the canvas reads its keys through keyPressed and
     * keyRepeated, not commands.
     */
    public void commandAction(Command command, Displayable displayable) {
        if (displayable == controls) {
            if (command == back_command) {
                getDisplay().setCurrent(canvas);
            }
        }
    }
    
    private void initialize() {
    	back_command = new Command("Back", Command.BACK, 1);
    	
        controls_box = new StringItem("Controls", "0=quit\n" +
        		"1=on / flashing / off\n" +
        		"2=show this\n" +
        		"Colors [Hold down keys]:\n" +
    			"4=turn up red\n" +
    			"5=turn up green\n" +
    			"6=turn up blue\n" +
    			"7=turn down red\n" +
    			"8=turn down green\n" +
    			"9=turn down blue\n" +
    			"Max red green and blue is white.\n" +
    			"Min red green and blue is black.");
        
        about_box = new StringItem("About", "Flashlight by Alex Sample (alex@sample.example)\n" +
        		"This software is released under the GPL and contains no ads or whatever.");
        
        controls = new Form(null, new Item[] {
        		controls_box,
        		about_box
        });
        controls.addCommand(back_command);
        controls.setCommandListener(this);

        ok_command = new Command("Ok", Command.OK, 1);
    }
    
    public Display getDisplay () {
        return Display.getDisplay(this);
    }
    
    /**
     * Stops the canvas thread before notifyDestroyed, because the platform does not call
     * destroyApp for a program that ends itself.
     */
    public void exitMIDlet() {
        getDisplay().setCurrent(null);
        destroyApp(true);
        notifyDestroyed();
    }
    
    public flashlight() {
        super();
        initialize();
    }
    
    public void show_help() {
        getDisplay().setCurrent(controls);
    }
    
    public void startApp() {
        // The canvas starts its repaint thread in its own constructor, so repainting has begun
        // before it becomes current.
        canvas = new flashlight_canvas(0x00ffffff, this);
        getDisplay().setCurrent(canvas);
    }
    
    public void pauseApp() {
        canvas.stop();
    }
    
    public void destroyApp(boolean unconditional) {
        canvas.stop();
    }
    
}
