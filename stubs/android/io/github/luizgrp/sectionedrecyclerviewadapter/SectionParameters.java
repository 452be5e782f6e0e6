// Stand-in for the sectioned RecyclerView adapter library (not served here), written from the
// app's calls: the layouts a section shows for its header, items, footer and states.
package io.github.luizgrp.sectionedrecyclerviewadapter;

public class SectionParameters
{
    final Integer itemResourceId;
    final Integer headerResourceId;
    final Integer footerResourceId;
    final Integer loadingResourceId;
    final Integer failedResourceId;
    final Integer emptyResourceId;

    private SectionParameters(Builder builder)
    {
        itemResourceId = builder.itemResourceId;
        headerResourceId = builder.headerResourceId;
        footerResourceId = builder.footerResourceId;
        loadingResourceId = builder.loadingResourceId;
        failedResourceId = builder.failedResourceId;
        emptyResourceId = builder.emptyResourceId;
    }

    public static Builder builder()
    {
        return new Builder();
    }

    public static class Builder
    {
        private Integer itemResourceId;
        private Integer headerResourceId;
        private Integer footerResourceId;
        private Integer loadingResourceId;
        private Integer failedResourceId;
        private Integer emptyResourceId;

        public Builder itemResourceId(int id)
        {
            itemResourceId = id;
            return this;
        }

        public Builder headerResourceId(int id)
        {
            headerResourceId = id;
            return this;
        }

        public Builder footerResourceId(int id)
        {
            footerResourceId = id;
            return this;
        }

        public Builder loadingResourceId(int id)
        {
            loadingResourceId = id;
            return this;
        }

        public Builder failedResourceId(int id)
        {
            failedResourceId = id;
            return this;
        }

        public Builder emptyResourceId(int id)
        {
            emptyResourceId = id;
            return this;
        }

        public SectionParameters build()
        {
            return new SectionParameters(this);
        }
    }
}
