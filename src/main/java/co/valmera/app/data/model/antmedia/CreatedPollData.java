package co.valmera.app.data.model.antmedia;

import java.util.List;

/** A poll the tutor puts to the class (the POLL_CREATED message). */
public class CreatedPollData {
    private String pollId;
    private String sessionId;
    private String question;
    /** Seconds the poll stays open; null for the default. */
    private Integer duration;
    private List<OptionData> optionList;

    public String getPollId() { return pollId; }
    public String getSessionId() { return sessionId; }
    public String getQuestion() { return question; }
    public Integer getDuration() { return duration; }
    public List<OptionData> getOptionList() { return optionList; }
}
