/*
 * Builds a fixed-size panel laid out as a left-aligned row or a vertical column. Its helpers
 * create, add and return labels, buttons, boxes and fields, so callers can attach listeners to
 * them.
 */
package com.brabeza.settings;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * Panel of a fixed size that lays its components out in a row (style 0) or a column (style 1).
 * Each add method creates the component, adds it and returns it.
 */
public class SettingsPanel extends JPanel {
    private final int style;

    public SettingsPanel(Dimension size, int style) {
        this(size, style, 0);
    }

    public SettingsPanel(Dimension size, int style, int spacing) {
        this.style = style;
        // Style 0 gives the row and any other value gives the column, where spacing is ignored; in
        // the row, spacing is the horizontal gap and there is no vertical gap.
        if (style == 0) {
            setLayout(new FlowLayout(FlowLayout.LEFT, spacing, 0));
        } else {
            setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        }
        setPreferredSize(size);
        // The maximum size equals the preferred size, so a BoxLayout parent can't stretch the
        // panel.
        setMaximumSize(size);
    }

    public void addText(String text) {
        addLabel(text);
    }

    public void addLabel(String text) {
        addLabel(new JLabel(text));
    }

    public void addLabel(JLabel label) {
        add(label);
    }

    public void addGlue() {
        // Glue stretches only under BoxLayout; in the row's FlowLayout it takes its zero preferred
        // size.
        add(style == 0 ? Box.createHorizontalGlue() : Box.createVerticalGlue());
    }

    public JLabel addIconLabel(String text, ImageIcon icon) {
        JLabel label = new JLabel(text, icon, JLabel.LEADING);
        add(label);
        return label;
    }

    public JRadioButton addRadioButton(String text, boolean selected) {
        JRadioButton button = new JRadioButton(text, selected);
        // The action command is the button text, so one listener can tell the buttons apart.
        button.setActionCommand(text);
        add(button);
        return button;
    }

    public JCheckBox addCheckBox(String text, boolean selected) {
        JCheckBox box = new JCheckBox(text, selected);
        box.setActionCommand(text);
        add(box);
        return box;
    }

    /**
     * Adds a field for a whole number from min to max.
     */
    public NumberField addNumberField(String text, int min, int max, int columns) {
        NumberField field = new NumberField(text, columns);
        // The field lets in digits only, and the verifier keeps the focus there until the number
        // lies within min and max.
        field.setInputVerifier(new RangeVerifier(min, max));
        add(field);
        return field;
    }

    public JComboBox addComboBox(Vector items, String selected) {
        JComboBox box = new JComboBox(items);
        // On an uneditable box, an item that is not in the list leaves the selection unchanged.
        box.setSelectedItem(selected);
        add(box);
        return box;
    }

    public void addComponent(Component component) {
        add(component);
    }

    public void addComponents(Component[] components) {
        for (Component component : components) {
            add(component);
        }
    }
}
