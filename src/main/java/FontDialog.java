/*
 * Builds a Swing panel for choosing the print font: an installed font family, a size typed as
 * text, bold and italic boxes, and a line-number box, with a label that previews the font. One
 * shared listener handles the combo box, the two style boxes and the two buttons, and each time it
 * rebuilds the preview font from the current widget state. Settings go in and out as strings: the
 * font name, the size text, and style letters "b", "i" and "n". getPrintFont reads the font back
 * from the preview label after rebuilding it. The constructor calls init first, because every
 * other method reads the widget fields that init creates.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Panel for choosing the print font, its size and style, with a preview.<br>
 * <br>
 */
public class FontDialog extends JPanel
{
	/**
	 * Containment is fixed in init: fontPanel sits north, previewPanel in the centre and editPanel
	 * south. editPanel holds selectablePanel and buttonPanel, while selectablePanel holds
	 * checkPanel, fontEditPanel and refreshPanel.
	 */
	JPanel fontPanel;
		JPanel editPanel;
			JPanel selectablePanel;
				JPanel fontEditPanel;
					JPanel checkPanel;
			JPanel buttonPanel;
		JPanel previewPanel;
			JPanel preview;
			JPanel refreshPanel;

	JComboBox fontChooser;
	JLabel fontChooserLabel;

	JTextField size;
	JLabel sizeLabel;
	JCheckBox italic;
	JCheckBox bold;
	JCheckBox number;

	JButton defaultSettings;
	JButton refresh;

	JLabel previewPanelLabel;
	JLabel previewLabel;

	/**
	 * The one instance is registered on fontChooser, italic and bold as an item listener and on
	 * refresh and defaultSettings as an action listener. number has no listener, since it does not
	 * change the font.
	 */
	ItemChangeListener itemChangeListener;


	FontDialog()
	{

		setLayout(new BorderLayout());
				setSize(327,183);

		init();

		setVisible(true);
	}

	public Font getPrintFont()
	{
		// Rebuilding the font first makes the result match the widgets even if no event has
		// refreshed the preview. getFontSize may also rewrite the size field to "12" here.
		previewLabel.setFont(new Font(fontChooser.getSelectedItem().toString(), getFontStyle(), getFontSize()));

		return previewLabel.getFont();
	}


	private class ItemChangeListener implements ItemListener, ActionListener
	{
		public void itemStateChanged(final ItemEvent e)
		{
			// A combo change fires a deselect event for the old family and then a select event for
			// the new one, so the preview ends on the new family. Checkbox events take the family
			// from the combo's current selection instead.
			if(e.getSource() == fontChooser)
				previewLabel.setFont(new Font(e.getItem().toString(), getFontStyle(), getFontSize()));
			else previewLabel.setFont(new Font(fontChooser.getSelectedItem().toString(), getFontStyle(), getFontSize()));
			repaint();
		}
		public void actionPerformed(final ActionEvent e)
		{
			if(e.getSource() == refresh)
			{
				previewLabel.setFont(new Font(fontChooser.getSelectedItem().toString(), getFontStyle(), getFontSize()));
				repaint();
			}
			else
			if(e.getSource() == defaultSettings)
			{
				// the BlueJ font name may carry a "-bold" suffix
				String fontname = DefReader.getPropertyString("bluej.editor.font","SansSerif");
				// For example "Monospaced-bold" becomes the name "Monospaced" with the bold style.
				final int boldIndex = fontname.indexOf("-bold");
				// Italic is always cleared, and bold is set only when the "-bold" suffix is found.
				// Changing the boxes can fire item events that briefly rebuild the preview from
				// the old size text.
				int style = Font.PLAIN;
				italic.setSelected(false);
				if(boldIndex > -1)
				{
					style = Font.BOLD;
					bold.setSelected(true);
					fontname = fontname.substring(0, boldIndex);
				}
				else bold.setSelected(false);

				final String fontsize = DefReader.getPropertyString("bluej.editor.fontsize","12");
				size.setText(fontsize);
				// The property is parsed without a fallback, unlike getFontSize, so non-numeric
				// text throws here.
				final int fsize = Integer.parseInt(fontsize);

				fontChooser.getModel().setSelectedItem(fontname);

				// This sets the preview from the parsed values and replaces any preview built by
				// events during the steps above.
				previewLabel.setFont(new Font(fontname, style, fsize));

			}
		}
	}

	public void setFontname(final String fontname)
	{
		fontChooser.getModel().setSelectedItem(fontname);
		previewLabel.setFont(new Font(fontChooser.getSelectedItem().toString(), getFontStyle(), getFontSize()));
	}

	public void setFontsize(final String fontsize)
	{
		size.setText(fontsize);
		// Text that is not an integer, such as "abc", previews at size 12 and the field is
		// rewritten to "12".
		previewLabel.setFont(new Font(fontChooser.getSelectedItem().toString(), getFontStyle(), getFontSize()));
	}

	/**
	 * Selects each box whose letter is in style and clears the others.
	 */
	public void setStyle(final String style)
	{
		// For example, "bi" checks bold and italic and clears number. Changing bold or italic
		// fires the listener, which refreshes the preview.
		int occur = style.indexOf("b");
		bold.setSelected(occur > -1);

		occur = style.indexOf("i");
		italic.setSelected(occur > -1);

		occur = style.indexOf("n");
		number.setSelected(occur > -1);
	}

	public boolean getLinenumberPrinting()
	{
		return number.isSelected();
	}

	public String getFontname()
	{
		return fontChooser.getModel().getSelectedItem().toString();
	}

	public String getFontsize()
	{
		return size.getText();
	}

	public String getStyle()
	{
		String out="";




		// Letters are appended in the fixed order b, i, n, so bold with line numbers gives "bn",
		// which setStyle reads back the same way.
		if(bold.isSelected()) out = out + "b";
		if(italic.isSelected()) out = out + "i";
		if(number.isSelected()) out = out + "n";
		return out;
	}

	private void init()
	{

		itemChangeListener = new ItemChangeListener();
		// The combo model starts with the first family in this array selected.
		final String[] fonts = GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames();

		fontPanel = new JPanel();
			fontPanel.setLayout(new BorderLayout());
			fontPanel.setSize(300,20);
			fontPanel.setVisible(true);
			add(fontPanel,BorderLayout.NORTH);

			fontChooserLabel = new JLabel("The font for printing:");
				fontChooserLabel.setVisible(true);
				fontPanel.add(fontChooserLabel, BorderLayout.NORTH);

			fontChooser = new JComboBox();
				fontChooser.setModel(new DefaultComboBoxModel(fonts));
				fontChooser.setSize(300,20);
				fontChooser.addItemListener(itemChangeListener);
				fontChooser.setVisible(true);
				fontPanel.add(fontChooser,BorderLayout.CENTER);


		editPanel = new JPanel();
			editPanel.setLayout(new BorderLayout());
			editPanel.setSize(300,20);
			editPanel.setVisible(true);
			add(editPanel,BorderLayout.SOUTH);

			selectablePanel = new JPanel();
				selectablePanel.setLayout(new BorderLayout());
				selectablePanel.setVisible(true);
				editPanel.add(selectablePanel,BorderLayout.NORTH);

			checkPanel = new JPanel();
					checkPanel.setLayout(new BorderLayout());
					checkPanel.setVisible(true);
					selectablePanel.add(checkPanel,BorderLayout.WEST);

			italic = new JCheckBox("italic");
					italic.setSize(80,20);
					italic.addItemListener(itemChangeListener);
					italic.setVisible(true);
					checkPanel.add(italic,BorderLayout.WEST);


			bold = new JCheckBox("bold");
					bold.setSize(80,20);
					bold.addItemListener(itemChangeListener);
					bold.setVisible(true);
					checkPanel.add(bold,BorderLayout.CENTER);



			number = new JCheckBox("Print line numbers");
					number.setVisible(true);
					checkPanel.add(number,BorderLayout.EAST);


				fontEditPanel = new JPanel();
					fontEditPanel.setLayout(new BorderLayout());
					fontEditPanel.setVisible(true);
					selectablePanel.add(fontEditPanel,BorderLayout.EAST);

				sizeLabel = new JLabel("The font size for printing:");
					sizeLabel.setSize(100,20);
					sizeLabel.setVisible(true);
					fontEditPanel.add(sizeLabel,BorderLayout.NORTH);

				// This starting text matches the size that getFontSize falls back to.
				size = new JTextField("12");
					size.setSize(80,20);
					size.setVisible(true);
					fontEditPanel.add(size,BorderLayout.SOUTH);

				refreshPanel = new JPanel();
					refreshPanel.setLayout(new BorderLayout());
					refreshPanel.setVisible(true);
					selectablePanel.add(refreshPanel,BorderLayout.CENTER);

				refresh = new JButton("Refresh View");
					refresh.setSize(100,20);
					refresh.addActionListener(itemChangeListener);
					refresh.setVisible(true);
					refreshPanel.add(refresh,BorderLayout.SOUTH);





		previewPanel = new JPanel();
			previewPanel.setLayout(new BorderLayout());
			previewPanel.setVisible(true);
			add(previewPanel,BorderLayout.CENTER);


			previewPanelLabel = new JLabel("Preview");
				previewPanelLabel.setVisible(true);
				previewPanel.add(previewPanelLabel, BorderLayout.NORTH);

			preview = new JPanel();
				preview.setLayout(new BorderLayout());
				preview.setBackground(Color.white);
				preview.setSize(300,100);
				preview.setVisible(true);
				previewPanel.add(preview, BorderLayout.CENTER);

			previewLabel = new JLabel("This is an example text.");
				previewLabel.setSize(300,100);
				previewLabel.setVisible(true);
				preview.add(previewLabel, BorderLayout.CENTER);




		buttonPanel = new JPanel();
			buttonPanel.setLayout(new BorderLayout());
			buttonPanel.setVisible(true);
			editPanel.add(buttonPanel,BorderLayout.SOUTH);


			defaultSettings = new JButton("Set to BlueJ default settings");
				defaultSettings.setSize(150,20);
				defaultSettings.addActionListener(itemChangeListener);
				defaultSettings.setVisible(true);
				buttonPanel.add(defaultSettings,BorderLayout.CENTER);



		// This runs last because getFontStyle and getFontSize read the check boxes and size field
		// created above.
		previewLabel.setFont(new Font(fontChooser.getSelectedItem().toString(), getFontStyle(), getFontSize()));

	}

	private int getFontSize()
	{
		int output=12;
		try
		{
			// Any parse failure, for example "12.5" or an empty field, gives 12 and rewrites the
			// field. Zero or negative integers are returned unchanged.
			output = Integer.parseInt(size.getText());
		}
		catch(final Exception e)
		{
			output = 12;
			size.setText(String.valueOf(output));
		}

		return output;
	}

	private int getFontStyle()
	{
		int output=Font.PLAIN;
		if(bold.isSelected() && italic.isSelected())
		{
			// BOLD is 1 and ITALIC is 2, so their sum 3 equals BOLD | ITALIC.
			output = Font.BOLD + Font.ITALIC;
		}
		else
		if(bold.isSelected()) output = Font.BOLD;
		else if(italic.isSelected()) output = Font.ITALIC;

		return output;
	}


}
