/*
 * Holds a match record's fields and passes them between Android components as a Parcelable.
 * writeToParcel and the Parcel constructor move fourteen fields in one fixed order. The nested
 * creator is what the framework calls to rebuild instances or allocate arrays. The two
 * constructors differ only in whether full_name is set. The class also extends
 * ArrayList<Parcelable>, so it is a list too, but only its own fields are parcelled.
 */
package com.mivolia.livecricketscore.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class ScheduleDataModel extends ArrayList<Parcelable> implements Parcelable {

    /**
     * Android looks up a public static final field named CREATOR to unparcel this type, so
     * renaming or removing it makes unmarshalling fail.
     */
    public static final Creator<ScheduleDataModel> CREATOR = new ScheduleDataModelCreator();
    String match_id;
    /**
     * date is an int and is parcelled with writeInt and readInt, so changing its type means
     * changing both calls.
     */
    int date;
    String match_no;
    String team_1;
    String team_2;
    String venue;
    String team_1_score;
    String team_2_score;
    String result;

    String team_1_flag_url;

    public String getTeam_1_flag_url() {
        return team_1_flag_url;
    }

    public void setTeam_1_flag_url(String team_1_flag_url) {
        this.team_1_flag_url = team_1_flag_url;
    }

    public String getTeam_2_flag_url() {
        return team_2_flag_url;
    }

    public void setTeam_2_flag_url(String team_2_flag_url) {
        this.team_2_flag_url = team_2_flag_url;
    }

    public String getWinning_team() {
        return winning_team;
    }

    public void setWinning_team(String winning_team) {
        this.winning_team = winning_team;
    }

    public String getSeries_name() {
        return series_name;
    }

    public void setSeries_name(String series_name) {
        this.series_name = series_name;
    }

    public String getFull_name() {
        return full_name;
    }

    public void setFull_name(String full_name) {
        this.full_name = full_name;
    }

    /**
     * These four fields are declared after their accessors, which Java allows; declaration order
     * has no effect on the parcel, whose order is fixed by writeToParcel.
     */
    String team_2_flag_url;
    String winning_team;
    String series_name;
    String full_name;


    /**
     * The parameters put the scores and result before venue, unlike the field declarations; the
     * parcel follows this constructor order.
     */
    public ScheduleDataModel(String match_id, int date, String match_no, String team_1, String team_2, String team_1_score, String team_2_score, String result, String venue, String team_1_flag_url, String team_2_flag_url, String winning_team, String series_name, String full_name) {
        this.match_id = match_id;
        this.date = date;
        this.match_no = match_no;
        this.team_1 = team_1;
        this.team_2 = team_2;
        this.team_1_score = team_1_score;
        this.team_2_score = team_2_score;
        this.result = result;
        this.venue = venue;
        this.team_1_flag_url = team_1_flag_url;
        this.team_2_flag_url = team_2_flag_url;
        this.winning_team = winning_team;
        this.series_name = series_name;
        this.full_name = full_name;
    }

    /**
     * Leaves full_name null. Parcel.writeString accepts null and readString returns it as null, so
     * these instances still round-trip.
     */
    public ScheduleDataModel(String match_id, int date, String match_no, String team_1, String team_2, String team_1_score, String team_2_score, String result, String venue, String team_1_flag_url, String team_2_flag_url, String winning_team, String series_name) {
        this.match_id = match_id;
        this.date = date;
        this.match_no = match_no;
        this.team_1 = team_1;
        this.team_2 = team_2;
        this.team_1_score = team_1_score;
        this.team_2_score = team_2_score;
        this.result = result;
        this.venue = venue;
        this.team_1_flag_url = team_1_flag_url;
        this.team_2_flag_url = team_2_flag_url;
        this.winning_team = winning_team;
        this.series_name = series_name;
    }

    /**
     * Reads must mirror writeToParcel exactly. Reading one value out of place shifts every later
     * field, and a readInt where a string was written corrupts the rest.
     */
    protected ScheduleDataModel(Parcel in) {

        match_id = in.readString();
        date = in.readInt();
        match_no = in.readString();
        team_1 = in.readString();
        team_2 = in.readString();
        team_1_score =  in.readString();
        team_2_score =  in.readString();
        result =  in.readString();
        venue =  in.readString();
        team_1_flag_url =  in.readString();
        team_2_flag_url =  in.readString();
        winning_team =  in.readString();
        series_name =  in.readString();
        full_name =  in.readString();


    }

    /**
     * Returns the same shared creator instance held in CREATOR.
     */
    public static Creator<ScheduleDataModel> getCREATOR() {
        return CREATOR;
    }

    public String getTeam_1_score() {
        return team_1_score;
    }

    public void setTeam_1_score(String team_1_score) {
        this.team_1_score = team_1_score;
    }

    public String getTeam_2_score() {
        return team_2_score;
    }

    public void setTeam_2_score(String team_2_score) {
        this.team_2_score = team_2_score;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getMatch_id() {
        return match_id;
    }

    public void setMatch_id(String match_id) {
        this.match_id = match_id;
    }

    public int getDate() {
        return date;
    }

    public void setDate(int date) {
        this.date = date;
    }

    public String getMatch_no() {
        return match_no;
    }

    public void setMatch_no(String match_no) {
        this.match_no = match_no;
    }

    public String getTeam_1() {
        return team_1;
    }

    public void setTeam_1(String team_1) {
        this.team_1 = team_1;
    }

    public String getTeam_2() {
        return team_2;
    }

    public void setTeam_2(String team_2) {
        this.team_2 = team_2;
    }

    public String getVenue() {
        return venue;
    }

    public void setVenue(String venue) {
        this.venue = venue;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {

        // Only these fourteen fields are written and not the elements held in the inherited
        // ArrayList, so an unparcelled copy starts with an empty list.
        parcel.writeString(match_id);
        parcel.writeInt(date);
        parcel.writeString(match_no);
        parcel.writeString(team_1);
        parcel.writeString(team_2);
        parcel.writeString(team_1_score);
        parcel.writeString(team_2_score);
        parcel.writeString(result);
        parcel.writeString(venue);
        parcel.writeString(team_1_flag_url);
        parcel.writeString(team_2_flag_url);
        parcel.writeString(winning_team);
        parcel.writeString(series_name);
        parcel.writeString(full_name);

    }

    @Override
    public int describeContents() {
        // Zero means the parcel contains no file descriptors.
        return 0;
    }

    /**
     * createFromParcel delegates to the protected Parcel constructor, and newArray lets the
     * framework build typed arrays of a given size.
     */
    static class ScheduleDataModelCreator implements Creator<ScheduleDataModel> {
        @Override
        public ScheduleDataModel createFromParcel(Parcel parcel) {
            return new ScheduleDataModel(parcel);
        }

        @Override
        public ScheduleDataModel[] newArray(int size) {
            return new ScheduleDataModel[size];
        }
    }


}
