/*
 * Keeps one process-wide copy of four subscription catalogs, the user's subscribed entries and a
 * customizable home entry, all loaded when the singleton is first requested. Catalogs are stored
 * as Gson JSON under "*_total_data" keys through SPUtil, the home entry as five "shouye_*" values
 * through SharePreferences, and subscribe and unsubscribe change the in-memory list and also call
 * MySubscribeDataManager. The TYPE_* constants select a catalog in saveByType and findEntity,
 * while typeOf and getSortedSubscribedList go by each entity's code string. Whenever cnsproduct
 * lists or the home entry are read from storage, cname "zgxwzk" is rewritten to "zhoukan".
 */
package com.calbedor.bj.zxs.utils;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.api.entity.SubscribeEntity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.calbedor.bj.zxs.app.AppApplication;
import com.calbedor.bj.zxs.db.MySubscribeDataManager;
import com.calbedor.bj.zxs.presenter.PointsManager;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@NBSInstrumented
public class SubscribeDataManager {
    /**
     * saveByType and findEntity dispatch on these values and typeOf returns them; any other int is
     * ignored by saveByType and yields null from findEntity.
     */
    public final static int TYPE_DIFANG=0;
    public final static int TYPE_HUAMEI=1;
    public final static int TYPE_QIAOXIANG=2;
    public final static int TYPE_CNSPRODUCT=3;
    /**
     * Loading runs in the constructor, so the first getInstance call reads preferences and the
     * subscription store on the calling thread.
     */
    private SubscribeDataManager(){
        loadFromStorage();
    }

    /**
     * The holder class is initialized only on first access to Holder.instance, giving lazy,
     * once-only creation under the JVM's class-init lock without explicit synchronization.
     */
    private static class Holder{
        private static SubscribeDataManager instance=new SubscribeDataManager();
    }

    public static SubscribeDataManager getInstance(){
        return Holder.instance;
    }



    //核心数据列表
    private List<SubscribeEntity> difangList=new CopyOnWriteArrayList<>();//地方
    /**
     * huameiList is only cleared and refilled in place, never reassigned, whereas loadFromStorage
     * replaces the other three catalog fields with freshly parsed lists.
     */
    private List<SubscribeEntity> huameiList=new CopyOnWriteArrayList<>();//华媒
    private List<SubscribeEntity> qiaoxiangList=new CopyOnWriteArrayList<>();//侨乡
    private List<SubscribeEntity> cnsproductList=new CopyOnWriteArrayList<>();//产品
    /**
     * subscribe inserts at index 0, so entries added through it come first; getSubscribedList
     * hands out copies of this list.
     */
    private List<SubscribeEntity> subscribedList=new CopyOnWriteArrayList<>(); //已订阅
    /**
     * Updated field by field rather than replaced, so a reference taken from getHomeEntity sees
     * later setHomeEntity calls.
     */
    private SubscribeEntity homeEntity=new SubscribeEntity();//首页 ，可定制



    /**
     * Missing keys read as "", which parseEntityList turns into an empty list, so a first run
     * starts with empty catalogs.
     */
    private void loadFromStorage() {
        String json1 = SPUtil.getString(AppApplication.getInstance(), "difang_total_data","");
        difangList=parseEntityList(json1);
        String json2 = SPUtil.getString(AppApplication.getInstance(), "huamei_total_data","");
        List<SubscribeEntity> qiaoweiList = parseEntityList(json2);
        // Seven buckets order huamei entries by continent code as bmz, dyz, fz, njz, nmz, oz, yz,
        // keeping stored order within each; entries with any other or a null continent are left
        // out of huameiList.
        List<SubscribeEntity> bmzLists=new ArrayList<>();
        List<SubscribeEntity> dyzLists=new ArrayList<>();
        List<SubscribeEntity> fzLists=new ArrayList<>();
        List<SubscribeEntity> njzLists=new ArrayList<>();
        List<SubscribeEntity> nmzLists=new ArrayList<>();
        List<SubscribeEntity> ozLists=new ArrayList<>();
        List<SubscribeEntity> yzLists=new ArrayList<>();
        for (int i=0;i<qiaoweiList.size();i++){
            if ("bmz".equals(qiaoweiList.get(i).getContinent())){
                bmzLists.add((qiaoweiList.get(i)));
            }else  if ("dyz".equals(qiaoweiList.get(i).getContinent())){
                dyzLists.add((qiaoweiList.get(i)));
            }else  if ("fz".equals(qiaoweiList.get(i).getContinent())){
                fzLists.add((qiaoweiList.get(i)));
            }else  if ("njz".equals(qiaoweiList.get(i).getContinent())){
                njzLists.add((qiaoweiList.get(i)));
            }else  if ("nmz".equals(qiaoweiList.get(i).getContinent())){
                nmzLists.add((qiaoweiList.get(i)));
            }else  if ("oz".equals(qiaoweiList.get(i).getContinent())){
                ozLists.add((qiaoweiList.get(i)));
            }else  if ("yz".equals(qiaoweiList.get(i).getContinent())){
                yzLists.add((qiaoweiList.get(i)));
            }
        }
        huameiList.clear();
        huameiList.addAll(bmzLists);
        huameiList.addAll(dyzLists);
        huameiList.addAll(fzLists);
        huameiList.addAll(njzLists);
        huameiList.addAll(nmzLists);
        huameiList.addAll(ozLists);
        huameiList.addAll(yzLists);


        String json3 = SPUtil.getString(AppApplication.getInstance(), "qiaoxiang_total_data","");
        qiaoxiangList=parseEntityList(json3);

        String json4 = SPUtil.getString(AppApplication.getInstance(), "cnsproduct_total_data","");
        cnsproductList=parseEntityList(json4);
        for (int i=0;i<cnsproductList.size();i++){
            // Only the in-memory entry is renamed; the stored JSON keeps "zgxwzk" until the
            // catalog is saved again.
            if ("zgxwzk".equals(cnsproductList.get(i).getCname())){//zgxwzk数据修改为zhoukan数据
                cnsproductList.get(i).setCname("zhoukan");
            }
        }

        // Defaults are name "main" and empty strings, the same values setHomeEntity(null) writes
        // back.
        homeEntity.setName((String) SharePreferences.getUserInfo(AppApplication.getInstance(),"shouye_name", "main"));
        homeEntity.setLogo((String)SharePreferences.getUserInfo(AppApplication.getInstance(),"shouye_picture", ""));
        homeEntity.setCname((String)SharePreferences.getUserInfo(AppApplication.getInstance(),"shouye_cname", ""));
        homeEntity.setFname((String)SharePreferences.getUserInfo(AppApplication.getInstance(),"shouye_fname", ""));
        homeEntity.setCode((String)SharePreferences.getUserInfo(AppApplication.getInstance(),"shouye_code", ""));
        if ("zgxwzk".equals(homeEntity.getCname())) {
            homeEntity.setCname("zhoukan");
        }
        // The subscribed list is taken from MySubscribeDataManager's c(), not from the preference
        // keys read above.
        subscribedList = MySubscribeDataManager.getInstance().c();
    }



    public void saveDifangList(List<SubscribeEntity> list) {
        // The identity check matters when the caller passes the list from getDifangList: clearing
        // it first would empty the source and addAll would then copy nothing. The JSON is written
        // from the argument either way.
        if (difangList!=list){
            difangList.clear();
            difangList.addAll(list);
        }
        Gson gson=new Gson();
        String json= NBSGsonInstrumentation.toJson(gson,list);
        SPUtil.putString(AppApplication.getInstance(), "difang_total_data",json);
    }

    public void saveHuameiList(List<SubscribeEntity> list) {
        // Buckets are filled from the argument before huameiList is cleared, so passing
        // getHuameiList() itself still works without an identity check. For a separate list, the
        // JSON keeps its input order and entries of every continent, and the grouping is redone on
        // the next load.
        List<SubscribeEntity> bmzLists=new ArrayList<>();
        List<SubscribeEntity> dyzLists=new ArrayList<>();
        List<SubscribeEntity> fzLists=new ArrayList<>();
        List<SubscribeEntity> njzLists=new ArrayList<>();
        List<SubscribeEntity> nmzLists=new ArrayList<>();
        List<SubscribeEntity> ozLists=new ArrayList<>();
        List<SubscribeEntity> yzLists=new ArrayList<>();
        for (int i=0;i<list.size();i++){
            if ("bmz".equals(list.get(i).getContinent())){
                bmzLists.add((list.get(i)));
            }else  if ("dyz".equals(list.get(i).getContinent())){
                dyzLists.add((list.get(i)));
            }else  if ("fz".equals(list.get(i).getContinent())){
                fzLists.add((list.get(i)));
            }else  if ("njz".equals(list.get(i).getContinent())){
                njzLists.add((list.get(i)));
            }else  if ("nmz".equals(list.get(i).getContinent())){
                nmzLists.add((list.get(i)));
            }else  if ("oz".equals(list.get(i).getContinent())){
                ozLists.add((list.get(i)));
            }else  if ("yz".equals(list.get(i).getContinent())){
                yzLists.add((list.get(i)));
            }
        }
        huameiList.clear();
        huameiList.addAll(bmzLists);
        huameiList.addAll(dyzLists);
        huameiList.addAll(fzLists);
        huameiList.addAll(njzLists);
        huameiList.addAll(nmzLists);
        huameiList.addAll(ozLists);
        huameiList.addAll(yzLists);

        Gson gson=new Gson();
        String json= NBSGsonInstrumentation.toJson(gson,list);
        SPUtil.putString(AppApplication.getInstance(), "huamei_total_data",json);
    }


    public void saveQiaoxiangList(List<SubscribeEntity> list) {
        // Same identity check as saveDifangList; the update is in place, so a list already
        // returned by getQiaoxiangList reflects it.
        if (qiaoxiangList!=list){
            qiaoxiangList.clear();
            qiaoxiangList.addAll(list);
        }
        Gson gson=new Gson();
        String json=NBSGsonInstrumentation.toJson(gson,list);
        SPUtil.putString(AppApplication.getInstance(), "qiaoxiang_total_data",json);
    }

    public void saveCnsproductList(List<SubscribeEntity> list) {
        // Same in-place update and identity check as the other catalogs, stored under
        // "cnsproduct_total_data"; this path does not apply the zgxwzk rename.
        if (cnsproductList!=list){
            cnsproductList.clear();
            cnsproductList.addAll(list);
        }
        Gson gson=new Gson();
        String json= NBSGsonInstrumentation.toJson(gson,list);
        SPUtil.putString(AppApplication.getInstance(), "cnsproduct_total_data",json);
    }

    /**
     * An unknown type saves nothing and writes no preference.
     */
    public void saveByType(List<SubscribeEntity> list,int type){
        switch (type){
            case TYPE_DIFANG:
                saveDifangList(list);
                break;
            case TYPE_HUAMEI:
                saveHuameiList(list);
                break;
            case TYPE_QIAOXIANG:
                saveQiaoxiangList(list);
                break;
            case TYPE_CNSPRODUCT:
                saveCnsproductList(list);
                break;
            default:
                break;
        }
    }


    /**
     * Copies the five fields into the existing homeEntity and mirrors each one to its "shouye_*"
     * key; a null argument resets memory and storage to the defaults loadFromStorage uses.
     */
    public void setHomeEntity(SubscribeEntity entity){
        if (entity!=null){
            homeEntity.setName(entity.getName());
            homeEntity.setLogo(entity.getLogo());
            homeEntity.setCname(entity.getCname());
            homeEntity.setFname(entity.getFname());
            homeEntity.setCode(entity.getCode());
            SharePreferences.setUserInfo(AppApplication.getInstance(), "shouye_name", entity.getName());
            SharePreferences.setUserInfo(AppApplication.getInstance(), "shouye_picture",entity.getLogo());
            SharePreferences.setUserInfo(AppApplication.getInstance(), "shouye_cname", entity.getCname());
            SharePreferences.setUserInfo(AppApplication.getInstance(), "shouye_fname", entity.getFname());
            SharePreferences.setUserInfo(AppApplication.getInstance(), "shouye_code", entity.getCode());
        }else {
            homeEntity.setName("main");
            homeEntity.setLogo("");
            homeEntity.setCname("");
            homeEntity.setFname("");
            homeEntity.setCode("");
            SharePreferences.setUserInfo(AppApplication.getInstance(), "shouye_name", "main");
            SharePreferences.setUserInfo(AppApplication.getInstance(), "shouye_picture","");
            SharePreferences.setUserInfo(AppApplication.getInstance(), "shouye_cname", "");
            SharePreferences.setUserInfo(AppApplication.getInstance(), "shouye_fname", "");
            SharePreferences.setUserInfo(AppApplication.getInstance(), "shouye_code", "");
        }

    }

    /**
     * Null, "" and any exception during parsing all yield an empty CopyOnWriteArrayList; only
     * successfully parsed input returns the list built by Gson.
     */
    private List<SubscribeEntity> parseEntityList(String json) {
        List<SubscribeEntity> list=new CopyOnWriteArrayList<>();
        if (json!=null&&!"".equals(json)){
            try {
                Gson gson = new Gson();
                Type type = new TypeToken<List<SubscribeEntity>>() {}.getType();
                list = NBSGsonInstrumentation.fromJson(gson,json, type);
            }catch (Exception e){
                return new CopyOnWriteArrayList<>();
            }
        }
        return list;
    }

    /**
     * Matching is by cname alone and stops at the first hit; an empty subscribed list gives false.
     */
    public boolean isSubscribed(@NonNull String cname ){
        boolean isSubscribed=false;
        for (SubscribeEntity s:subscribedList){
            if (cname.equals(s.getCname())){
                isSubscribed=true;
                break;
            }
        }
        return isSubscribed;
    }

    /**
     * Uses the same cname rule as isSubscribed; a null entity counts as not subscribed.
     */
    public boolean isSubscribedEntity(SubscribeEntity subscribeEntity ){
        boolean isSubscribed=false;
        if (subscribeEntity==null){
            return false;
        }
        for (SubscribeEntity s:subscribedList){
            if (subscribeEntity.getCname().equals(s.getCname())){
                isSubscribed=true;
                break;
            }
        }
        return isSubscribed;
    }

    /**
     * Removing an equal entry (by the entity's equals) before inserting at index 0 moves a
     * re-subscribed entry to the front instead of duplicating it. The MySubscribeDataManager call
     * and the points award still run on a re-subscription.
     */
    public void subscribe(SubscribeEntity subscribeEntity) {
        if (subscribedList.contains(subscribeEntity)){
            subscribedList.remove(subscribeEntity);
        }
        subscribedList.add(0,subscribeEntity);
        MySubscribeDataManager.getInstance().a(subscribeEntity);
        PointsManager.addSiteSubscribePoints(subscribeEntity.getCname(),PointsManager.PointsActionType.SUBSCRIBE,AppApplication.getInstance());
    }


    /**
     * Null is ignored. The in-memory removal uses the entity's equals, while the
     * MySubscribeDataManager call receives only its cname.
     */
    public void unsubscribe(@Nullable SubscribeEntity subscribeEntity) {
        if (subscribeEntity == null)
            return;
        subscribedList.remove(subscribeEntity);
        MySubscribeDataManager.getInstance().a(subscribeEntity.getCname());
    }



    @Nullable
    public SubscribeEntity findEntity(String cname,int type){
        // list stays null for an unknown type, which returns null; otherwise the first entry with
        // an equal cname is returned as the live object.
        List<SubscribeEntity> list=null;
        switch (type){
            case TYPE_DIFANG:
                list=difangList;
                break;
            case TYPE_HUAMEI:
                list=huameiList;
                break;
            case TYPE_QIAOXIANG:
                list=qiaoxiangList;
                break;
            case TYPE_CNSPRODUCT:
                list=cnsproductList;
                break;
            default:
                break;
        }
        if (list==null){
            return null;
        }
        for (SubscribeEntity s:list){
            if (cname.equals(s.getCname())){
                return s;
            }
        }
        return null;
    }
    /**
     * The catalog getters return the live lists, so a caller's edits change this manager's state
     * directly but reach storage only when a save method runs.
     */
    public List<SubscribeEntity> getDifangList() {
        return difangList;
    }
    public List<SubscribeEntity> getHuameiList() {
        return huameiList;
    }
    public List<SubscribeEntity> getQiaoxiangList() {
        return qiaoxiangList;
    }
    public List<SubscribeEntity> getCnsproductList() {
        return cnsproductList;
    }
    @NonNull
    public SubscribeEntity getHomeEntity() {
        // Fallback that rebuilds the entry from the same "shouye_*" keys and defaults as
        // loadFromStorage, including the zgxwzk rename.
        if (homeEntity==null){
            homeEntity=new SubscribeEntity();
            homeEntity.setName((String)SharePreferences.getUserInfo(AppApplication.getInstance(),"shouye_name", "main"));
            homeEntity.setLogo((String)SharePreferences.getUserInfo(AppApplication.getInstance(),"shouye_picture",""));
            homeEntity.setCname((String) SharePreferences.getUserInfo(AppApplication.getInstance(),"shouye_cname", ""));
            homeEntity.setFname((String)SharePreferences.getUserInfo(AppApplication.getInstance(),"shouye_fname", ""));
            homeEntity.setCode((String) SharePreferences.getUserInfo(AppApplication.getInstance(),"shouye_code", ""));
            if ("zgxwzk".equals(homeEntity.getCname())) {
                homeEntity.setCname("zhoukan");
            }
        }
        return homeEntity;
    }

    /**
     * Reads the four "*_dy_data" keys, concatenates them in the order difang, huamei, qiaoxiang,
     * cnsproduct, and appends the result to subscribedList without checking for entries already
     * there; the same combined list is returned.
     */
    public List<SubscribeEntity> loadDySubscriptions() {
        String json1 = SPUtil.getString(AppApplication.getInstance(), "difang_dy_data","");
        List<SubscribeEntity> difangDySubscribeEntities=parseEntityList(json1);
        String json2 = SPUtil.getString(AppApplication.getInstance(), "huamei_dy_data","");
        List<SubscribeEntity> huameiDySubscribeEntities=parseEntityList(json2);
        String json3 = SPUtil.getString(AppApplication.getInstance(), "qiaoxiang_dy_data","");
        List<SubscribeEntity> qiaoxiangDySubscribeEntities=parseEntityList(json3);
        String json4 = SPUtil.getString(AppApplication.getInstance(), "cnsproduct_dy_data","");
        List<SubscribeEntity> cnsproductDySubscribeEntities=parseEntityList(json4);
        for (int i=0;i<cnsproductDySubscribeEntities.size();i++){
            if ("zgxwzk".equals(cnsproductDySubscribeEntities.get(i).getCname())){//zgxwzk数据修改为zhoukan数据
                cnsproductDySubscribeEntities.get(i).setCname("zhoukan");
            }
        }
        List<SubscribeEntity> dySubscribeEntities=new ArrayList<>();
        // Null or empty results are skipped, so the combined list holds only entries that were
        // parsed.
        if (difangDySubscribeEntities!=null&&difangDySubscribeEntities.size()>0){
            dySubscribeEntities.addAll(difangDySubscribeEntities);
        }
        if (huameiDySubscribeEntities!=null&&huameiDySubscribeEntities.size()>0){
            dySubscribeEntities.addAll(huameiDySubscribeEntities);
        }
        if (qiaoxiangDySubscribeEntities!=null&&qiaoxiangDySubscribeEntities.size()>0){
            dySubscribeEntities.addAll(qiaoxiangDySubscribeEntities);
        }
        if (cnsproductDySubscribeEntities!=null&&cnsproductDySubscribeEntities.size()>0){
            dySubscribeEntities.addAll(cnsproductDySubscribeEntities);
        }
        subscribedList.addAll(dySubscribeEntities);
        return dySubscribeEntities;
    }







    public List<SubscribeEntity> getSubscribedList() {
        // Returns a snapshot ArrayList, so callers can sort or edit it without touching
        // subscribedList.
        List<SubscribeEntity> subscribeEntities=new ArrayList<>();
        subscribeEntities.addAll(subscribedList);
        return subscribeEntities;
    }



    /**
     * Groups a copy of subscribedList by code as difang, huamei, "qiaox", cnsproduct, keeping list
     * order within each group; entries with any other code are dropped. Example: [huamei A, difang
     * B, huamei C] gives [B, A, C].
     */
    public List<SubscribeEntity> getSortedSubscribedList(){
        List<SubscribeEntity> copyList=new ArrayList<>();
        copyList.addAll(subscribedList);
        List<SubscribeEntity> difangLists=new ArrayList<>();
        List<SubscribeEntity> huameiLists=new ArrayList<>();
        List<SubscribeEntity> qiaoxiangLists=new ArrayList<>();
        List<SubscribeEntity> cnsproductLists=new ArrayList<>();

        for (int i=0;i<copyList.size();i++){
            SubscribeEntity cel=copyList.get(i);
            String code = cel.getCode();

            switch (code){
                case "difang" :difangLists.add(cel);break;
                case "huamei" :huameiLists.add(cel);break;
                case "qiaox"  :qiaoxiangLists.add(cel);break;
                case "cnsproduct" :cnsproductLists.add(cel);break;
                default:break;
            }
        }
        copyList.clear();
        copyList.addAll(difangLists);
        copyList.addAll(huameiLists);
        copyList.addAll(qiaoxiangLists);
        copyList.addAll(cnsproductLists);
        return copyList;
    }


    /**
     * A null or empty list gives null rather than an empty array; otherwise the cnames come out in
     * list order.
     */
    public String[] toCnameArray(List<SubscribeEntity> subscribeEntities){
        if (subscribeEntities==null||subscribeEntities.size()==0){
            return null;
        }
        String[] cnames=new String[subscribeEntities.size()];
        for (int i=0,length=subscribeEntities.size();i<length;i++){
            cnames[i]=subscribeEntities.get(i).getCname();
        }
        return cnames;
    }



    /**
     * Uses the same code strings as getSortedSubscribedList, with "qiaox" for TYPE_QIAOXIANG; an
     * unknown code gives -1, which saveByType ignores and findEntity answers with null.
     */
    public int typeOf(SubscribeEntity entity){
        String code = entity.getCode();
        switch (code){
            case "difang":return TYPE_DIFANG;
            case "huamei":return TYPE_HUAMEI;
            case "qiaox":return TYPE_QIAOXIANG;
            case "cnsproduct":return TYPE_CNSPRODUCT;
            default:return -1;
        }

    }



}
