package com.sysarex.core.gui.panels;

import com.sysarex.lib.language.L;

import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.util.HashMap;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTextArea;
import javax.swing.text.DefaultEditorKit;

/**
 * Displays a popup menu to cut/paste its text
 * Behaves like a normal JTextArea, but allows cut&paste 
 */
public class JPopupTextArea extends JTextArea{
    /** Global table - maps Action names (Strings) to Actions */
    private HashMap actions;
    /** Default constructor */
    public JPopupTextArea(){
        addPopupMenu(false);
    }

    public JPopupTextArea(boolean justCopy){
        addPopupMenu(justCopy);
    }

    /** Creates a new JPopupTextArea with the given initial text
        @param hint Initial text to display */
    public JPopupTextArea(String hint){
        // This constructor adds only the single copy item, not the copy/cut/paste menu.
        super(hint);
        // This just adds a copy item
        this.addCopyPopupMenu();
    }
    /** Adds a popup menu with a single copy item */
    private void addCopyPopupMenu(){
        // Create our Action table
        this.createActionTable();
        // Create popup menu
        JPopupMenu popup=new JPopupMenu();
        // The item copies the whole text to the clipboard, as its label "Copy to
        // Clipboard" says.
        JMenuItem copy = new JMenuItem(new MyCopyAction());
        copy.setText(L.t("Copy to Clipboard"));
        popup.add(copy);
        // Add menu
        this.add(popup);
        // And add mouse listener
        this.addMouseListener(new PopupTriggerMouseListener(popup,this));
        // Cleanup our action table
        actions.clear();
    }
    /** Adds a popup menu with copy and, unless justCopy is set, cut and paste items */
    private void addPopupMenu(boolean justCopy){
        // Create our Action table
        this.createActionTable();
        // Create popup menu
        JPopupMenu popup=new JPopupMenu();
        // This copies the whole text, not just the selection.
        JMenuItem copy = new JMenuItem(new MyCopyAction());
        copy.setText(L.t("Copy to clipboard"));
        popup.add(copy);
        if(!justCopy){
            // Cut and paste reuse the text area's own actions, found by their standard
            // DefaultEditorKit names.
            JMenuItem item=new JMenuItem(
                this.getActionByName(DefaultEditorKit.cutAction));
            item.setText(L.t("Cut"));
            popup.add(item);
            item=new JMenuItem(this.getActionByName(DefaultEditorKit.pasteAction));
            item.setText(L.t("Paste"));
            popup.add(item);
        }
        // Add mouse listener
        this.addMouseListener(new PopupTriggerMouseListener(popup,this));
    }
    /** Retrieves an Action from the Action table
        @param name Name of Action
        @return Requested Action (if found) */
    private Action getActionByName(String name){
        // Try to find action
        return (Action)(actions.get(name));
    }
    /** Creates initial Action table */
    private void createActionTable(){
        // Reset
        actions=new HashMap();
        // Maps each action's NAME to the action. If two actions share a name, the later one wins.
        Action[] actionsArray = this.getActions();
        for (int i=0;i<actionsArray.length;i++){
            Action a = actionsArray[i];
            actions.put(a.getValue(Action.NAME), a);
        }
        // Now we have hash indexed by action names
    }

    private class MyCopyAction extends AbstractAction {

    	public MyCopyAction() {
			super("Copy all", null);
		}

		@Override
        public void actionPerformed(ActionEvent e){
            StringSelection stringSelection = new StringSelection( getText() );
            Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
            clipboard.setContents( stringSelection, null );
        }
    }

}
