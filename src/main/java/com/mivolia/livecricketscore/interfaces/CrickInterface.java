/*
 * Declares the remote endpoints as a Retrofit service, with relative paths resolved against the
 * Retrofit instance's base URL. Each method returns an unstarted Call that the caller must execute
 * or enqueue, and the response body is converted into the named model type.
 */
package com.mivolia.livecricketscore.interfaces;

import com.mivolia.livecricketscore.models.LiveModel;
import com.mivolia.livecricketscore.models.MemberModel;
import com.mivolia.livecricketscore.models.PointModelModel;
import com.mivolia.livecricketscore.models.RankingModel;
import com.mivolia.livecricketscore.models.ScheduleModel;
import com.mivolia.livecricketscore.models.SeriesModelModel;
import com.mivolia.livecricketscore.models.TeamsModel;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;

public interface CrickInterface {
    @GET("getICCRankings/")
    Call<RankingModel> GetRanking();

    @GET("getSeries/")
    Call<SeriesModelModel> GetSeries();

    @GET("getAllIPLTeams/")
    Call<TeamsModel> GetTeams();

    @GET("getMatches/")
    Call<LiveModel> GetMatches();

    @FormUrlEncoded
    @POST("getSeriesSchedule/")
    Call<ScheduleModel> GetSchedule(@Field("series_name") String series_name);

    @FormUrlEncoded
    @POST("getAuctionTeamPlayers/")
    Call<MemberModel> GetMember(@Field("team") String team);

    @FormUrlEncoded
    @POST("getMatchPoints/")
    Call<PointModelModel> GetPoint(@Field("series_name") String series_name);
}
