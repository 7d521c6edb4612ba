package com.branovio.withlearn.view.s05.qcreate;

/**
 * Result keys of the choice editor (WVQuestChoiceActivity_). The edit keys are the text editor's.
 */
public final class ChoiceResultExtras {
    public static final String EXTRA_CHOICES_KEY = "qstChoiceList";
    public static final String EXTRA_EDIT_FLAG_KEY = QuestTextActivity.EXTRA_EDIT_FLAG_KEY;
    public static final String EXTRA_EDIT_INDEX_KEY = QuestTextActivity.EXTRA_EDIT_INDEX_KEY;

    private ChoiceResultExtras() {
    }
}
