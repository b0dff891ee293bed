package com.brarevel.stalkers.social;

public final class Friend {
    public String id;
    String name;
    String pictureUrl;

    public int rank;
    /**
     * -1 means no earlier rank is known.
     */
    int previousRank = -1;
    int likeCount;
    int commentCount;
    public int score;
    //When true the friend's name and picture are shown.
    boolean shown = true;

    public Friend(String id, String name) {
        this.id = id;
        this.name = name;
        this.pictureUrl = "https://graph.facebook.com/" + id + "/picture?type=large";
    }

    public final void addWeightedScore(int value, int daysSince) {
        //Reduces the multiplier by 1 for every 7 days, down to a minimum of 1.
        int multiplier = 1;
        if (daysSince >= 0) {
            // Example: 15 days gives 6 - 2 = 4. Forty-two days or more, or a negative age, leaves
            // the multiplier at 1.
            int weighted = 6 - (daysSince / 7);
            if (weighted > 0) {
                multiplier = weighted;
            }
        }
        score += multiplier * value;
    }

    public final void addScore(int score) {
        this.score += score;
    }

    public final void incrementLikes() {
        this.likeCount++;
    }

    public final void incrementComments() {
        this.commentCount++;
    }
}
