/*
 * Keeps the date dialog's fields in step with DomainCommand's shared state: dateLanguages,
 * dateFormats as the patterns, dateSamples as the shown strings, and selectedDate as the index
 * used at insert time. Choosing a language can replace the pattern list, rebuild the samples from
 * it, show the first sample and reset selectedDate to 0, so the index stays within the new list.
 * Choosing a format only moves selectedDate and the shown text.
 */
package cn.norvavio.moffice.writer.shell.command;

import android.view.View;

import cn.norvavio.moffice.writer.Writer;
import cn.norvavio.moffice.writer.shell.command.WriterCommands.DomainCommand;

import unnamed.AppConfig;
import unnamed.DomainAdapter;

/**
 * Handles clicks on the language and format fields. Each one opens a popup list through
 * createAndShowList with its own item handler.
 */
final class DateFieldClickListener implements View.OnClickListener {
    final DomainCommand domainCommand;
    final Writer writer;

    DateFieldClickListener(DomainCommand domainCommand, Writer writer) {
        this.domainCommand = domainCommand;
        this.writer = writer;
    }

    @Override
    public final void onClick(View v) {
        if (v.getId() == this.domainCommand.dateLanguageText.getId()) {
            // With one language or none there is nothing to choose, so no list opens.
            if (this.domainCommand.dateLanguages.size() > 1) {
                this.domainCommand.createAndShowList(v, this.domainCommand.dateLanguages, this.domainCommand.dateLanguageText, this.writer, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The chosen row's text goes into the language field. Its index, not its
                        // text, picks the pattern set.
                        String tag = ((DomainAdapter.ViewHolder) v.getTag()).nameView.getText().toString();
                        DomainAdapter.ViewHolder tmp = (DomainAdapter.ViewHolder) v.getTag();
                        DateFieldClickListener.this.domainCommand.dateLanguageText.setText(tag);
                        // In the Japanese UI a pick only changes the label and keeps the current
                        // formats.
                        if (AppConfig.uiLanguage != AppConfig.UiLanguage.UILanguage_japan) {
                            if (AppConfig.uiLanguage == AppConfig.UiLanguage.UILanguage_chinese) {
                                // Chinese UI: row 0 loads the Chinese patterns and row 1 the
                                // English ones. Any other row changes only the label.
                                if (tmp.index == 0) {
                                    DateFieldClickListener.this.domainCommand.dateFormats = DomainCommand.copyLocalePatterns("Chinese");
                                    DateFieldClickListener.this.domainCommand.dateSamples = DateFieldClickListener.this.domainCommand.buildSamples(DateFieldClickListener.this.domainCommand.dateFormats);
                                    // Showing sample 0 and resetting selectedDate to 0 happen
                                    // together, so the insert listener reads the pattern that
                                    // matches the shown text.
                                    DateFieldClickListener.this.domainCommand.dateFormatText.setText(DateFieldClickListener.this.domainCommand.dateSamples.get(0).toString());
                                    DateFieldClickListener.this.domainCommand.selectedDate = 0;
                                } else if (tmp.index == 1) {
                                    DateFieldClickListener.this.domainCommand.dateFormats = DomainCommand.copyLocalePatterns("English");
                                    DateFieldClickListener.this.domainCommand.dateSamples = DateFieldClickListener.this.domainCommand.buildSamples(DateFieldClickListener.this.domainCommand.dateFormats);
                                    DateFieldClickListener.this.domainCommand.dateFormatText.setText(DateFieldClickListener.this.domainCommand.dateSamples.get(0).toString());
                                    DateFieldClickListener.this.domainCommand.selectedDate = 0;
                                }
                            } else if (AppConfig.uiLanguage == AppConfig.UiLanguage.UILanguage_english && tmp.index == 0) {
                                DateFieldClickListener.this.domainCommand.dateFormats = DomainCommand.copyLocalePatterns("English");
                                DateFieldClickListener.this.domainCommand.dateSamples = DateFieldClickListener.this.domainCommand.buildSamples(DateFieldClickListener.this.domainCommand.dateFormats);
                                DateFieldClickListener.this.domainCommand.dateFormatText.setText(DateFieldClickListener.this.domainCommand.dateSamples.get(0).toString());
                                DateFieldClickListener.this.domainCommand.selectedDate = 0;
                            }
                        }
                        // The popup closes for every row, including rows that changed nothing but
                        // the label.
                        DateFieldClickListener.this.domainCommand.popup.dismiss();
                    }
                });
            }
        } else if (v.getId() == this.domainCommand.dateFormatText.getId()) {
            // The format list shows dateSamples, which buildSamples made from the current
            // dateFormats.
            this.domainCommand.createAndShowList(v, this.domainCommand.dateSamples, this.domainCommand.dateFormatText, this.writer, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String format = ((DomainAdapter.ViewHolder) v.getTag()).nameView.getText().toString();
                    DateFieldClickListener.this.domainCommand.dateFormatText.setText(format);
                    // The row index is stored, not the text. DateInsertClickListener uses it to
                    // pick the pattern from dateFormats.
                    DateFieldClickListener.this.domainCommand.selectedDate = ((DomainAdapter.ViewHolder) v.getTag()).index;
                    DateFieldClickListener.this.domainCommand.popup.dismiss();
                }
            });
        }
    }
}
