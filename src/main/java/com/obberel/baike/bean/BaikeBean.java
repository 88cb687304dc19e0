/*
 * Holds one entry's detail record: BaikeBean wraps a single BaikeEntity, which carries text
 * attributes, counters, flags, a primary image, and lists of images, sub types and knowledge
 * items. Every member is a plain field with a setter and a getter that store and return it
 * unchanged, with no checks or conversion. Fields start at Java defaults (0 for ints, false for
 * booleans, null for strings, the image and the lists) until a setter fills them.
 */
package com.obberel.baike.bean;

import com.obberel.bean.ImagesEntity;
import com.obberel.bean.KnowEntity;

import java.util.List;

/**
 * Outer wrapper whose only content is the entity in baike; callers reach every attribute through
 * getBaike().
 */
public class BaikeBean {

    /**
     * Null until setBaike is called, so getBaike() can return null and callers must check before
     * reading the entity.
     */
    private BaikeEntity baike;

    /**
     * Replaces the whole entity at once; passing null clears it.
     */
    public void setBaike(BaikeEntity baike) {
        this.baike = baike;
    }

    public BaikeEntity getBaike() {
        return baike;
    }

    /**
     * A static nested class, so it can be built without a BaikeBean instance and passed around on
     * its own.
     */
    public static class BaikeEntity {
        /**
         * For the numeric attributes, an unset value reads as 0 and cannot be told apart from a
         * real zero.
         */
        private int sort;
        /**
         * Physical and descriptive properties are kept as strings, so any units or number formats
         * inside them are not parsed or checked here.
         */
        private String mosh_hardness;
        private String physical_struct;
        private String shine;
        private int type;
        private String relative_density;
        private String refractivity;
        private String transparency;
        private int id;
        private String description;
        /**
         * Both flags carry an is prefix in the field name, so their accessors are
         * setIsFavorite/isIsFavorite and setIsLike/isIsLike.
         */
        private boolean isFavorite;
        private String name;
        private String eng_name;
        private int read;
        /**
         * Timestamps are plain strings; nothing here parses or orders them.
         */
        private String created_at;
        private String grade;
        private int screen;
        private int status;
        private String nickname;
        private String colors;
        private String deleted_at;
        private String origin;
        private int like;
        /**
         * An int, unlike primary_image, and nothing in this class links it to an entry of images.
         */
        private int banner_imgid;
        private String history;
        private String updated_at;
        private boolean isLike;
        private String chemical_attr;
        /**
         * A single image kept apart from the images list; null when not set.
         */
        private ImagesEntity primary_image;
        private String causes;
        private String biology_type;
        private String brief;
        /**
         * The three KnowEntity lists share one element type; change_knowledges holds items of the
         * type ChangeAdapter shows as rows.
         */
        private List<KnowEntity> fun_knowledges;
        private List<SubEntity> sub_types;
        private List<KnowEntity> buy_knowledges;
        private List<ImagesEntity> images;
        private List<KnowEntity> change_knowledges;

        public void setSort(int sort) {
            this.sort = sort;
        }

        public void setMosh_hardness(String mosh_hardness) {
            this.mosh_hardness = mosh_hardness;
        }

        public void setPhysical_struct(String physical_struct) {
            this.physical_struct = physical_struct;
        }

        public void setShine(String shine) {
            this.shine = shine;
        }

        public void setType(int type) {
            this.type = type;
        }

        public void setRelative_density(String relative_density) {
            this.relative_density = relative_density;
        }

        public void setRefractivity(String refractivity) {
            this.refractivity = refractivity;
        }

        public void setTransparency(String transparency) {
            this.transparency = transparency;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setIsFavorite(boolean isFavorite) {
            this.isFavorite = isFavorite;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setEng_name(String eng_name) {
            this.eng_name = eng_name;
        }

        public void setRead(int read) {
            this.read = read;
        }

        public void setCreated_at(String created_at) {
            this.created_at = created_at;
        }

        public void setGrade(String grade) {
            this.grade = grade;
        }

        public void setScreen(int screen) {
            this.screen = screen;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public void setColors(String colors) {
            this.colors = colors;
        }

        public void setDeleted_at(String deleted_at) {
            this.deleted_at = deleted_at;
        }

        public void setOrigin(String origin) {
            this.origin = origin;
        }

        public void setLike(int like) {
            this.like = like;
        }

        public void setBanner_imgid(int banner_imgid) {
            this.banner_imgid = banner_imgid;
        }

        public void setHistory(String history) {
            this.history = history;
        }

        public void setUpdated_at(String updated_at) {
            this.updated_at = updated_at;
        }

        public void setIsLike(boolean isLike) {
            this.isLike = isLike;
        }

        public void setChemical_attr(String chemical_attr) {
            this.chemical_attr = chemical_attr;
        }

        public void setPrimary_image(ImagesEntity primary_image) {
            this.primary_image = primary_image;
        }

        public void setCauses(String causes) {
            this.causes = causes;
        }

        public void setBiology_type(String biology_type) {
            this.biology_type = biology_type;
        }

        public void setBrief(String brief) {
            this.brief = brief;
        }

        /**
         * Stores the caller's list itself, not a copy, so later changes to that list show through
         * the getter.
         */
        public void setFun_knowledges(List<KnowEntity> fun_knowledges) {
            this.fun_knowledges = fun_knowledges;
        }

        /**
         * Accepts List<SubEntity>, while getSub_types hands the list back as List<?>.
         */
        public void setSub_types(List<SubEntity> sub_types) {
            this.sub_types = sub_types;
        }

        public void setBuy_knowledges(List<KnowEntity> buy_knowledges) {
            this.buy_knowledges = buy_knowledges;
        }

        public void setImages(List<ImagesEntity> images) {
            this.images = images;
        }

        public void setChange_knowledges(List<KnowEntity> change_knowledges) {
            this.change_knowledges = change_knowledges;
        }

        public int getSort() {
            return sort;
        }

        public String getMosh_hardness() {
            return mosh_hardness;
        }

        public String getPhysical_struct() {
            return physical_struct;
        }

        public String getShine() {
            return shine;
        }

        public int getType() {
            return type;
        }

        public String getRelative_density() {
            return relative_density;
        }

        public String getRefractivity() {
            return refractivity;
        }

        public String getTransparency() {
            return transparency;
        }

        public int getId() {
            return id;
        }

        public String getDescription() {
            return description;
        }

        /**
         * Returns false until setIsFavorite(true) is called.
         */
        public boolean isIsFavorite() {
            return isFavorite;
        }

        public String getName() {
            return name;
        }

        public String getEng_name() {
            return eng_name;
        }

        public int getRead() {
            return read;
        }

        public String getCreated_at() {
            return created_at;
        }

        public String getGrade() {
            return grade;
        }

        public int getScreen() {
            return screen;
        }

        public int getStatus() {
            return status;
        }

        public String getNickname() {
            return nickname;
        }

        public String getColors() {
            return colors;
        }

        public String getDeleted_at() {
            return deleted_at;
        }

        public String getOrigin() {
            return origin;
        }

        public int getLike() {
            return like;
        }

        public int getBanner_imgid() {
            return banner_imgid;
        }

        public String getHistory() {
            return history;
        }

        public String getUpdated_at() {
            return updated_at;
        }

        public boolean isIsLike() {
            return isLike;
        }

        public String getChemical_attr() {
            return chemical_attr;
        }

        /**
         * May be null, so callers must check it before reading from it.
         */
        public ImagesEntity getPrimary_image() {
            return primary_image;
        }

        public String getCauses() {
            return causes;
        }

        public String getBiology_type() {
            return biology_type;
        }

        public String getBrief() {
            return brief;
        }

        public List<KnowEntity> getFun_knowledges() {
            return fun_knowledges;
        }

        /**
         * Wildcard return type: callers must cast elements to SubEntity to use them, and the
         * compiler does not check that cast.
         */
        public List<?> getSub_types() {
            return sub_types;
        }

        public List<KnowEntity> getBuy_knowledges() {
            return buy_knowledges;
        }

        /**
         * Returns the same list object passed to setImages, so edits made through it change the
         * entity.
         */
        public List<ImagesEntity> getImages() {
            return images;
        }

        /**
         * Returns null when no list was set; ChangeAdapter.getCount calls size() on its list, so
         * pass it an empty list rather than null.
         */
        public List<KnowEntity> getChange_knowledges() {
            return change_knowledges;
        }
    }


}
